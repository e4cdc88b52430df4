/*
 * Wires ModifyPswActivity to its layout. The constructor looks up each view field by id and
 * assigns it. It also attaches a debouncing click listener to five views, each forwarding to
 * OnBtnClick, which dispatches on the view id. Each clickable view is kept in a field so unbind
 * can detach its listener. unbind clears the target's fields and listeners, then the base
 * bindings, and may run only once.
 */
package com.beltavo.zhyl.staff.view.my;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.view.base.BaseTitleActivity_ViewBinding;

public class ModifyPswActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private ModifyPswActivity target;

  private View view2131296680;

  private View view2131296338;

  private View view2131296554;

  private View view2131296562;

  private View view2131296563;

  @UiThread
  public ModifyPswActivity_ViewBinding(ModifyPswActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPswActivity_ViewBinding(final ModifyPswActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup is by id and expected type; the description string names the field for the error
    // raised when the view cannot be bound.
    target.etOldPsw = Utils.findRequiredViewAsType(source, R.id.et_old_psw, "field 'etOldPsw'", EditText.class);
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", EditText.class);
    target.etSurePsw = Utils.findRequiredViewAsType(source, R.id.et_sure_psw, "field 'etSurePsw'", EditText.class);
    target.imgOldPsw = Utils.findRequiredViewAsType(source, R.id.img_old_psw, "field 'imgOldPsw'", ImageView.class);
    target.imgShowPsw = Utils.findRequiredViewAsType(source, R.id.img_show_psw, "field 'imgShowPsw'", ImageView.class);
    target.imgShowSurePsw = Utils.findRequiredViewAsType(source, R.id.img_show_sure_psw, "field 'imgShowSurePsw'", ImageView.class);
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on btn_sure does
    // not reach OnBtnClick twice.
    view = Utils.findRequiredView(source, R.id.tv_forget_psw, "method 'OnBtnClick'");
    view2131296680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'OnBtnClick'");
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_old_psw, "method 'OnBtnClick'");
    view2131296554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_show_psw, "method 'OnBtnClick'");
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_show_sure_psw, "method 'OnBtnClick'");
    view2131296563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPswActivity target = this.target;
    // A second unbind fails fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPsw = null;
    target.etPsw = null;
    target.etSurePsw = null;
    target.imgOldPsw = null;
    target.imgShowPsw = null;
    target.imgShowSurePsw = null;

    // Listeners are removed so the views no longer hold listeners that reference the activity.
    view2131296680.setOnClickListener(null);
    view2131296680 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296554.setOnClickListener(null);
    view2131296554 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296563.setOnClickListener(null);
    view2131296563 = null;

    // Base bindings are cleared last, after this class's own.
    super.unbind();
  }
}
