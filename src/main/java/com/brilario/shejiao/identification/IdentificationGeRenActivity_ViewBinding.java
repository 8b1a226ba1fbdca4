/*
 * Connects the personal identification screen's views to the fields of
 * IdentificationGeRenActivity, and later releases them. The constructor looks up each view by id
 * under a root view and writes it into the matching field. unbind clears those fields and the
 * activity reference, and it may run only once.
 */
package com.brilario.shejiao.identification;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;
import com.brilario.shejiao.view.TitleBar;

public class IdentificationGeRenActivity_ViewBinding implements Unbinder {
  private IdentificationGeRenActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must be set before
   * this runs.
   */
  public IdentificationGeRenActivity_ViewBinding(IdentificationGeRenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IdentificationGeRenActivity_ViewBinding(IdentificationGeRenActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another class. The quoted text
    // names the field in the error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ed_want = Utils.findRequiredViewAsType(source, R.id.ed_want, "field 'ed_want'", EditText.class);
    target.ed_name = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'ed_name'", EditText.class);
    target.ed_shen = Utils.findRequiredViewAsType(source, R.id.ed_shen, "field 'ed_shen'", EditText.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.iv_tiaojan1 = Utils.findRequiredViewAsType(source, R.id.iv_tiaojan1, "field 'iv_tiaojan1'", ImageView.class);
    target.iv_tiaojan2 = Utils.findRequiredViewAsType(source, R.id.iv_tiaojan2, "field 'iv_tiaojan2'", ImageView.class);
    target.iv_tiaojan3 = Utils.findRequiredViewAsType(source, R.id.iv_tiaojan3, "field 'iv_tiaojan3'", ImageView.class);
    target.tv_tiaojan1 = Utils.findRequiredViewAsType(source, R.id.tv_tiaojan1, "field 'tv_tiaojan1'", TextView.class);
    target.tv_tiaojan2 = Utils.findRequiredViewAsType(source, R.id.tv_tiaojan2, "field 'tv_tiaojan2'", TextView.class);
    target.tv_tiaojan3 = Utils.findRequiredViewAsType(source, R.id.tv_tiaojan3, "field 'tv_tiaojan3'", TextView.class);
  }

  @Override
  public void unbind() {
    // The activity reference is taken and cleared first, so a repeated unbind throws "Bindings
    // already cleared." instead of nulling the fields again.
    IdentificationGeRenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ed_want = null;
    target.ed_name = null;
    target.ed_shen = null;
    target.btn_submit = null;
    target.iv_tiaojan1 = null;
    target.iv_tiaojan2 = null;
    target.iv_tiaojan3 = null;
    target.tv_tiaojan1 = null;
    target.tv_tiaojan2 = null;
    target.tv_tiaojan3 = null;
  }
}
