/*
 * Connects the company identification screen's views to the fields of its activity, and later
 * releases them. The constructor looks up each view by id under a root view and casts it to the
 * field's type. It then stores the view straight into the activity's field. unbind nulls those
 * same fields and drops the activity reference, so it works once per binding.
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

public class IdentificationCompanyActivity_ViewBinding implements Unbinder {
  private IdentificationCompanyActivity target;

  /**
   * Searches from the activity window's decor view, so the content layout must already be set or
   * every lookup fails.
   */
  public IdentificationCompanyActivity_ViewBinding(IdentificationCompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IdentificationCompanyActivity_ViewBinding(IdentificationCompanyActivity target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has another class. The quoted text names the field
    // in that error. Every field here is required, so one missing view stops the whole binding.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ed_youxiang = Utils.findRequiredViewAsType(source, R.id.ed_youxiang, "field 'ed_youxiang'", EditText.class);
    target.ed_name = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'ed_name'", EditText.class);
    target.ed_phone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'ed_phone'", EditText.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.iv_shenfenzheng = Utils.findRequiredViewAsType(source, R.id.iv_shenfenzheng, "field 'iv_shenfenzheng'", ImageView.class);
    target.iv_tiaojan1 = Utils.findRequiredViewAsType(source, R.id.iv_tiaojan1, "field 'iv_tiaojan1'", ImageView.class);
    target.iv_tiaojan2 = Utils.findRequiredViewAsType(source, R.id.iv_tiaojan2, "field 'iv_tiaojan2'", ImageView.class);
    target.iv_tiaojan3 = Utils.findRequiredViewAsType(source, R.id.iv_tiaojan3, "field 'iv_tiaojan3'", ImageView.class);
    target.tv_tiaojan1 = Utils.findRequiredViewAsType(source, R.id.tv_tiaojan1, "field 'tv_tiaojan1'", TextView.class);
    target.tv_tiaojan2 = Utils.findRequiredViewAsType(source, R.id.tv_tiaojan2, "field 'tv_tiaojan2'", TextView.class);
    target.tv_tiaojan3 = Utils.findRequiredViewAsType(source, R.id.tv_tiaojan3, "field 'tv_tiaojan3'", TextView.class);
  }

  @Override
  public void unbind() {
    // The activity is read into a local and the reference cleared before any field is touched, so
    // a second unbind call hits the null check and throws.
    IdentificationCompanyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ed_youxiang = null;
    target.ed_name = null;
    target.ed_phone = null;
    target.btn_submit = null;
    target.iv_shenfenzheng = null;
    target.iv_tiaojan1 = null;
    target.iv_tiaojan2 = null;
    target.iv_tiaojan3 = null;
    target.tv_tiaojan1 = null;
    target.tv_tiaojan2 = null;
    target.tv_tiaojan3 = null;
  }
}
