/*
 * Connects ResetPasswordActivity's fields and its button handler to the inflated layout. The
 * constructor finds the three password inputs and btn_ok in the source view and routes btn_ok
 * clicks to onViewClicked through a debouncing listener. unbind undoes this by clearing the fields
 * and removing the listener, and it may run only once.
 */
package com.brilario.shejiao.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  /**
   * Keeps the button so unbind can remove its click listener.
   */
  private View view7f0a00d6;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etPasswordBefore = Utils.findRequiredViewAsType(source, R.id.et_password_before, "field 'etPasswordBefore'", EditText.class);
    target.etPasswordAfter = Utils.findRequiredViewAsType(source, R.id.et_password_after, "field 'etPasswordAfter'", EditText.class);
    target.etPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'etPasswordConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    view7f0a00d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so the instance records that it is already unbound.
    this.target = null;

    target.etPasswordBefore = null;
    target.etPasswordAfter = null;
    target.etPasswordConfirm = null;

    view7f0a00d6.setOnClickListener(null);
    view7f0a00d6 = null;
  }
}
