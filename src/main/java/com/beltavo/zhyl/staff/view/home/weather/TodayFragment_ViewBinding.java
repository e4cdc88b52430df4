/*
 * Connects TodayFragment's nineteen view fields, the ThermometerView among them, to views in an
 * inflated layout and later releases them. The constructor must find every ID, and unbind nulls
 * every field and refuses a second call.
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
import com.beltavo.zhyl.staff.widget.ThermometerView;

public class TodayFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private TodayFragment target;

  /**
   * Marked for the UI thread because it reads the view tree.
   */
  @UiThread
  public TodayFragment_ViewBinding(TodayFragment target, View source) {
    this.target = target;

    // The cast target is the custom ThermometerView, so the layout must declare that widget type
    // under this ID, or the lookup fails and names thermometerView.
    target.thermometerView = Utils.findRequiredViewAsType(source, R.id.thermometerView, "field 'thermometerView'", ThermometerView.class);
    target.tvNowTime = Utils.findRequiredViewAsType(source, R.id.tv_now_time, "field 'tvNowTime'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvWendu = Utils.findRequiredViewAsType(source, R.id.tv_wendu, "field 'tvWendu'", TextView.class);
    target.imgAirQuality = Utils.findRequiredViewAsType(source, R.id.img_air_quality, "field 'imgAirQuality'", ImageView.class);
    target.tvAirQuality = Utils.findRequiredViewAsType(source, R.id.tv_air_quality, "field 'tvAirQuality'", TextView.class);
    target.tvRelativeHumidity = Utils.findRequiredViewAsType(source, R.id.tv_relative_humidity, "field 'tvRelativeHumidity'", TextView.class);
    target.tvAqi = Utils.findRequiredViewAsType(source, R.id.tv_aqi, "field 'tvAqi'", TextView.class);
    target.tvSuggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'tvSuggest'", TextView.class);
    // These IDs are also used by the future-day binding, but each lookup searches only its own
    // source view, so the two bindings do not clash.
    target.tvDateDay = Utils.findRequiredViewAsType(source, R.id.tv_date_day, "field 'tvDateDay'", TextView.class);
    target.imgWeatherDay = Utils.findRequiredViewAsType(source, R.id.img_weather_day, "field 'imgWeatherDay'", ImageView.class);
    target.tvWeatherDay = Utils.findRequiredViewAsType(source, R.id.tv_weather_day, "field 'tvWeatherDay'", TextView.class);
    target.tvFengliDay = Utils.findRequiredViewAsType(source, R.id.tv_fengli_day, "field 'tvFengliDay'", TextView.class);
    target.tvSunDay = Utils.findRequiredViewAsType(source, R.id.tv_sun_day, "field 'tvSunDay'", TextView.class);
    target.tvDateNight = Utils.findRequiredViewAsType(source, R.id.tv_date_night, "field 'tvDateNight'", TextView.class);
    target.imgWeatherNight = Utils.findRequiredViewAsType(source, R.id.img_weather_night, "field 'imgWeatherNight'", ImageView.class);
    target.tvWeatherNight = Utils.findRequiredViewAsType(source, R.id.tv_weather_night, "field 'tvWeatherNight'", TextView.class);
    target.tvFengliNight = Utils.findRequiredViewAsType(source, R.id.tv_fengli_night, "field 'tvFengliNight'", TextView.class);
    target.tvSunNight = Utils.findRequiredViewAsType(source, R.id.tv_sun_night, "field 'tvSunNight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayFragment target = this.target;
    // The target is copied to a local and the field is cleared before the checks that follow, so a
    // repeated call throws here instead of writing nulls again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterward the fragment holds no view references, so any view use in initData would fail with
    // a NullPointerException.
    target.thermometerView = null;
    target.tvNowTime = null;
    target.tvDay = null;
    target.tvWendu = null;
    target.imgAirQuality = null;
    target.tvAirQuality = null;
    target.tvRelativeHumidity = null;
    target.tvAqi = null;
    target.tvSuggest = null;
    target.tvDateDay = null;
    target.imgWeatherDay = null;
    target.tvWeatherDay = null;
    target.tvFengliDay = null;
    target.tvSunDay = null;
    target.tvDateNight = null;
    target.imgWeatherNight = null;
    target.tvWeatherNight = null;
    target.tvFengliNight = null;
    target.tvSunNight = null;
  }
}
