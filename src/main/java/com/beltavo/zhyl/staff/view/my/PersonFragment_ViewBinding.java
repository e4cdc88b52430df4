/*
 * Binds a PersonFragment's views out of a source view hierarchy and routes their clicks to it. The
 * constructor looks up each required view, stores eight of them into the fragment's fields, and
 * gives ten views a DebouncingOnClickListener that calls the fragment's OnBtnClick. The clickable
 * views are also kept in this binding's own fields so that unbind can remove their listeners
 * later. unbind works only once: it clears the target reference first, so a second call throws
 * IllegalStateException, and then it nulls the fragment's fields and detaches every listener.
 */
package com.beltavo.zhyl.staff.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.widget.CircleImageView;

public class PersonFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in. unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private PersonFragment target;

  /**
   * Each field of this kind holds one clickable view only so that unbind can later remove its
   * listener.
   */
  private View view2131296428;

  private View view2131296691;

  private View view2131296325;

  private View view2131296550;

  private View view2131296551;

  private View view2131296535;

  private View view2131296484;

  private View view2131296332;

  private View view2131296547;

  private View view2131296539;

  /**
   * Must run on the UI thread because it touches views and sets listeners on them.
   */
  @UiThread
  public PersonFragment_ViewBinding(final PersonFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method being bound, so a layout that lacks this
    // view fails with a message saying what needed it.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'OnBtnClick'");
    // The view is looked up once and then cast for the field, because the same instance must also
    // receive the click listener below.
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    view2131296428 = view;
    // The debouncing listener ignores further clicks until the first has been handled, so a quick
    // double tap reaches OnBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view through, so OnBtnClick must tell the ten sources
        // apart by that view.
        target.OnBtnClick(p0);
      }
    });
    // Views that need no listener are looked up and cast in one step.
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'imgStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'OnBtnClick'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    view2131296691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    target.tvOrganization = Utils.findRequiredViewAsType(source, R.id.tv_organization, "field 'tvOrganization'", TextView.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tvMsgCount'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
    // Views bound only for clicks get no field in the fragment; they are referenced only by this
    // binding.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "method 'OnBtnClick'");
    view2131296325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message, "method 'OnBtnClick'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_psw, "method 'OnBtnClick'");
    view2131296551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_address, "method 'OnBtnClick'");
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'OnBtnClick'");
    view2131296484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_relation, "method 'OnBtnClick'");
    view2131296332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info, "method 'OnBtnClick'");
    view2131296547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear, "method 'OnBtnClick'");
    view2131296539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonFragment target = this.target;
    // A binding that is already cleared cannot be unbound again, so a second call fails here
    // instead of passing through the null fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes this binding count as cleared before any views are touched.
    this.target = null;

    // After unbind the fragment holds none of the views it was given.
    target.imgHead = null;
    target.imgStatus = null;
    target.tvName = null;
    target.tvOrganization = null;
    target.tvMsgCount = null;
    target.tvVersion = null;
    target.tvClear = null;
    target.gridView = null;

    // Each anonymous listener captures target, so removing the listeners keeps views that outlive
    // this binding from holding the fragment.
    view2131296428.setOnClickListener(null);
    view2131296428 = null;
    view2131296691.setOnClickListener(null);
    view2131296691 = null;
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131296484.setOnClickListener(null);
    view2131296484 = null;
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
    view2131296547.setOnClickListener(null);
    view2131296547 = null;
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
  }
}
