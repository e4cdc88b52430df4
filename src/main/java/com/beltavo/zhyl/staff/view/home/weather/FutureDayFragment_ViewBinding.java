/*
 * Connects FutureDayFragment's ten view fields to the views in an inflated layout, and later
 * disconnects them. The constructor fills every field from the source view, and unbind clears them
 * and may run only once per binding.
 */
package com.beltavo.zhyl.staff.view.home.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltavo.zhyl.staff.R;

public class FutureDayFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterward marks the binding as cleared.
   */
  private FutureDayFragment target;

  @UiThread
  public FutureDayFragment_ViewBinding(FutureDayFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by ID under source and casts it to the field's type; the quoted
    // field name appears in the error ButterKnife raises when the view is missing or has another
    // type.
    target.tvDateDay = Utils.findRequiredViewAsType(source, R.id.tv_date_day, "field 'tvDateDay'", TextView.class);
    target.tvDateNight = Utils.findRequiredViewAsType(source, R.id.tv_date_night, "field 'tvDateNight'", TextView.class);
    target.imgWeatherDay = Utils.findRequiredViewAsType(source, R.id.img_weather_day, "field 'imgWeatherDay'", ImageView.class);
    target.tvWeatherDay = Utils.findRequiredViewAsType(source, R.id.tv_weather_day, "field 'tvWeatherDay'", TextView.class);
    target.tvWenduDay = Utils.findRequiredViewAsType(source, R.id.tv_wendu_day, "field 'tvWenduDay'", TextView.class);
    target.tvFengliDay = Utils.findRequiredViewAsType(source, R.id.tv_fengli_day, "field 'tvFengliDay'", TextView.class);
    target.imgWeatherNight = Utils.findRequiredViewAsType(source, R.id.img_weather_night, "field 'imgWeatherNight'", ImageView.class);
    target.tvWeatherNight = Utils.findRequiredViewAsType(source, R.id.tv_weather_night, "field 'tvWeatherNight'", TextView.class);
    target.tvWenduNight = Utils.findRequiredViewAsType(source, R.id.tv_wendu_night, "field 'tvWenduNight'", TextView.class);
    target.tvFengliNight = Utils.findRequiredViewAsType(source, R.id.tv_fengli_night, "field 'tvFengliNight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FutureDayFragment target = this.target;
    // A second call finds target already null and fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from keeping references to the views of a layout that
    // is no longer in use.
    target.tvDateDay = null;
    target.tvDateNight = null;
    target.imgWeatherDay = null;
    target.tvWeatherDay = null;
    target.tvWenduDay = null;
    target.tvFengliDay = null;
    target.imgWeatherNight = null;
    target.tvWeatherNight = null;
    target.tvWenduNight = null;
    target.tvFengliNight = null;
  }
}
