/*
 * Binds IdentificationStudentActivity's view fields to views found by id under a root view, and
 * clears them again on unbind.
 */
package com.brilario.shejiao.identification;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;
import com.brilario.shejiao.view.TitleBar;

public class IdentificationStudentActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; used to detect a second unbind.
   */
  private IdentificationStudentActivity target;

  @UiThread
  public IdentificationStudentActivity_ViewBinding(IdentificationStudentActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentificationStudentActivity_ViewBinding(IdentificationStudentActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or has the wrong type; the quoted field
    // name identifies the failing binding.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ed_name = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'ed_name'", EditText.class);
    target.ed_shen = Utils.findRequiredViewAsType(source, R.id.ed_shen, "field 'ed_shen'", EditText.class);
    target.ed_xuehao2 = Utils.findRequiredViewAsType(source, R.id.ed_xuehao2, "field 'ed_xuehao2'", EditText.class);
    target.ed_phone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'ed_phone'", EditText.class);
    target.tv_student = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tv_student'", TextView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.iv_shenfenzheng = Utils.findRequiredViewAsType(source, R.id.iv_shenfenzheng, "field 'iv_shenfenzheng'", ImageView.class);
    target.iv_id_left = Utils.findRequiredViewAsType(source, R.id.iv_id_left, "field 'iv_id_left'", ImageView.class);
    target.iv_id_right = Utils.findRequiredViewAsType(source, R.id.iv_id_right, "field 'iv_id_right'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentificationStudentActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so a later call sees the
    // cleared state.
    this.target = null;

    target.titleBar = null;
    target.ed_name = null;
    target.ed_shen = null;
    target.ed_xuehao2 = null;
    target.ed_phone = null;
    target.tv_student = null;
    target.btn_submit = null;
    target.iv_shenfenzheng = null;
    target.iv_id_left = null;
    target.iv_id_right = null;
  }
}
