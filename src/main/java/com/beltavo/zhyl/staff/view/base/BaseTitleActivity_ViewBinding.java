package com.beltavo.zhyl.staff.view.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltavo.zhyl.staff.R;

/**
 * ButterKnife binding for BaseTitleActivity. It finds the return view under the source view and
 * sends its clicks to onClickReturn through a listener that drops rapid repeat taps. unbind
 * removes the listener and the references.
 */
public class BaseTitleActivity_ViewBinding implements Unbinder {
  private BaseTitleActivity target;

  private View returnView;

  @UiThread
  public BaseTitleActivity_ViewBinding(BaseTitleActivity target) {
    // The decor view is the root of the whole window, so the search covers the entire screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseTitleActivity_ViewBinding(final BaseTitleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with that id exists. The text names the method the view
    // is bound to, for the error message.
    view = Utils.findRequiredView(source, R.id.iv_return, "method 'onClickReturn'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReturn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target marks bindings already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    returnView.setOnClickListener(null);
    returnView = null;
  }
}
