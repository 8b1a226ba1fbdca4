/*
 * A ButterKnife view binding for IdentificationDialog that looks up the three click targets by id,
 * assigns them to the dialog's fields, and clears them again in unbind().
 */
package com.brilario.shejiao.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class IdentificationDialog_ViewBinding implements Unbinder {
  private IdentificationDialog target;

  public IdentificationDialog_ViewBinding(IdentificationDialog target) {
    // Uses the dialog window's decor view as the root to search, so it should run after the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public IdentificationDialog_ViewBinding(IdentificationDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.widget_iden_1 = Utils.findRequiredViewAsType(source, R.id.widget_iden_1, "field 'widget_iden_1'", LinearLayout.class);
    target.widget_iden_2 = Utils.findRequiredViewAsType(source, R.id.widget_iden_2, "field 'widget_iden_2'", LinearLayout.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    IdentificationDialog target = this.target;
    // A second unbind() throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widget_iden_1 = null;
    target.widget_iden_2 = null;
    target.btn_cancel = null;
  }
}
