/*
 * Binds nine views of a MainActivity to its fields by id: the NoScrollViewPager, four RadioButtons
 * with their RadioGroup, two TextViews and an ImageView. unbind sets all nine back to null and
 * detaches the target.
 */
package com.brilario.shejiao.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;
import com.brilario.shejiao.view.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The one-argument form searches the window's decor view, so the activity's content must be in
   * place before this runs.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an IllegalStateException naming the quoted field if its id is missing or
   * the view has another type, so all nine ids must exist under source; a failure leaves the later
   * fields unset.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The pager field is bound from the optim_pager id, not an id of its own name.
    target.pager = Utils.findRequiredViewAsType(source, R.id.optim_pager, "field 'pager'", NoScrollViewPager.class);
    target.mainRad1 = Utils.findRequiredViewAsType(source, R.id.main_rad1, "field 'mainRad1'", RadioButton.class);
    target.mainRad2 = Utils.findRequiredViewAsType(source, R.id.main_rad2, "field 'mainRad2'", RadioButton.class);
    target.mainRad3 = Utils.findRequiredViewAsType(source, R.id.main_rad3, "field 'mainRad3'", RadioButton.class);
    target.mainRad4 = Utils.findRequiredViewAsType(source, R.id.main_rad4, "field 'mainRad4'", RadioButton.class);
    target.mainGroup = Utils.findRequiredViewAsType(source, R.id.main_group, "field 'mainGroup'", RadioGroup.class);
    target.main_jxt_num = Utils.findRequiredViewAsType(source, R.id.main_jxt_num, "field 'main_jxt_num'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.iv_cream = Utils.findRequiredViewAsType(source, R.id.iv_cream, "field 'iv_cream'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled before the fields are cleared, so a second call throws here rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.mainRad1 = null;
    target.mainRad2 = null;
    target.mainRad3 = null;
    target.mainRad4 = null;
    target.mainGroup = null;
    target.main_jxt_num = null;
    target.tv_number = null;
    target.iv_cream = null;
  }
}
