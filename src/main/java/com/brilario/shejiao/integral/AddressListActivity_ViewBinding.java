/*
 * ButterKnife binding for AddressListActivity. It assigns the title bar, empty view, list and add
 * button from the decor view or a given root, and fails with the field's name when a view is
 * missing or has the wrong type. unbind nulls those fields once, and a second call throws
 * IllegalStateException.
 */
package com.brilario.shejiao.integral;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;
import com.brilario.shejiao.view.TitleBar;

public class AddressListActivity_ViewBinding implements Unbinder {
  private AddressListActivity target;

  public AddressListActivity_ViewBinding(AddressListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressListActivity_ViewBinding(AddressListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ll_nodate = Utils.findRequiredViewAsType(source, R.id.ll_nodate, "field 'll_nodate'", LinearLayout.class);
    target.lv_data = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lv_data'", ListView.class);
    target.btn_add_address = Utils.findRequiredViewAsType(source, R.id.btn_add_address, "field 'btn_add_address'", Button.class);
  }

  @Override
  public void unbind() {
    AddressListActivity target = this.target;
    // The guard rejects a repeated unbind, and the target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ll_nodate = null;
    target.lv_data = null;
    target.btn_add_address = null;
  }
}
