/*
 * ButterKnife binding for AddressEditActivity. The one-argument constructor looks views up under
 * the window's decor view, and the two-argument one looks them up under a given root; each
 * @BindView field is assigned from its id. findRequiredViewAsType fails with an error naming the
 * field when a view is missing or has the wrong type, so every id must exist in the layout. unbind
 * nulls all the fields and may be called only once.
 */
package com.brilario.shejiao.integral;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;
import com.brilario.shejiao.view.TitleBar;

public class AddressEditActivity_ViewBinding implements Unbinder {
  private AddressEditActivity target;

  public AddressEditActivity_ViewBinding(AddressEditActivity target) {
    // The decor view is the window's root, so the lookup covers the whole layout set by the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public AddressEditActivity_ViewBinding(AddressEditActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the view cannot be bound.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tv_selection_address = Utils.findRequiredViewAsType(source, R.id.tv_selection_address, "field 'tv_selection_address'", TextView.class);
    target.ed_name = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'ed_name'", EditText.class);
    target.ed_phone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'ed_phone'", EditText.class);
    target.ed_address = Utils.findRequiredViewAsType(source, R.id.ed_address, "field 'ed_address'", EditText.class);
    target.sw_default = Utils.findRequiredViewAsType(source, R.id.sw_default, "field 'sw_default'", Switch.class);
    target.btn_addaddress = Utils.findRequiredViewAsType(source, R.id.btn_addaddress, "field 'btn_addaddress'", Button.class);
    target.btn_del = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btn_del'", Button.class);
    target.vgInputHint = Utils.findRequiredViewAsType(source, R.id.vg_input_hint, "field 'vgInputHint'", LinearLayout.class);
    target.tvInputHint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'tvInputHint'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressEditActivity target = this.target;
    // A second unbind throws rather than passing silently, which exposes a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above catches any later call.
    this.target = null;

    target.titleBar = null;
    target.tv_selection_address = null;
    target.ed_name = null;
    target.ed_phone = null;
    target.ed_address = null;
    target.sw_default = null;
    target.btn_addaddress = null;
    target.btn_del = null;
    target.vgInputHint = null;
    target.tvInputHint = null;
  }
}
