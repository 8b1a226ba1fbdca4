/*
 * Binds HomeFragment's view fields by id from the source view. Clicks on five of those views
 * (iv_header, iv_xihuan, iv_guanzhu, iv_unlike and iv_fanhui) go to HomeFragment.onViewClicked
 * through DebouncingOnClickListener, which suppresses rapid repeat clicks. Each of the five
 * clickable views is also kept in a field here so unbind can detach its listener. unbind then
 * nulls every field on both objects and throws if it is called a second time.
 */
package com.brilario.shejiao.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brilario.shejiao.R;
import com.brilario.shejiao.view.CircleImageView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; the listeners capture the same instance through the constructor's final
   * parameter.
   */
  private HomeFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view7f0a028e;

  private View view7f0a02d1;

  private View view7f0a028c;

  private View view7f0a02c6;

  private View view7f0a0281;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.rv_tag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'rv_tag'", RecyclerView.class);
    target.ll_pipei = Utils.findRequiredViewAsType(source, R.id.ll_pipei, "field 'll_pipei'", LinearLayout.class);
    target.ll_chongwenCp = Utils.findRequiredViewAsType(source, R.id.ll_chongwenCp, "field 'll_chongwenCp'", LinearLayout.class);
    target.ll_tongchengCp = Utils.findRequiredViewAsType(source, R.id.ll_tongchengCp, "field 'll_tongchengCp'", LinearLayout.class);
    target.ll_gamePlay = Utils.findRequiredViewAsType(source, R.id.ll_game_play, "field 'll_gamePlay'", LinearLayout.class);
    // Reused for each clickable view, because each one must be stored both as a target field and
    // as a listener host.
    View view;
    // The message names both the field and the method, so a missing view reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'iv_header' and method 'onViewClicked'");
    target.iv_header = Utils.castView(view, R.id.iv_header, "field 'iv_header'", CircleImageView.class);
    view7f0a028e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method, so onViewClicked has to tell the views apart by
        // p0's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_xihuan, "field 'iv_xihuan' and method 'onViewClicked'");
    target.iv_xihuan = Utils.castView(view, R.id.iv_xihuan, "field 'iv_xihuan'", ImageView.class);
    view7f0a02d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_guanzhu, "field 'iv_guanzhu' and method 'onViewClicked'");
    target.iv_guanzhu = Utils.castView(view, R.id.iv_guanzhu, "field 'iv_guanzhu'", ImageView.class);
    view7f0a028c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_xinzuo = Utils.findRequiredViewAsType(source, R.id.tv_xinzuo, "field 'tv_xinzuo'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.iv_gender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'iv_gender'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_unlike, "field 'iv_unlike' and method 'onViewClicked'");
    target.iv_unlike = Utils.castView(view, R.id.iv_unlike, "field 'iv_unlike'", ImageView.class);
    view7f0a02c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_gender = Utils.findRequiredViewAsType(source, R.id.ll_gender, "field 'll_gender'", LinearLayout.class);
    target.animation_view = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animation_view'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.iv_fanhui, "field 'iv_fanhui' and method 'onViewClicked'");
    target.iv_fanhui = Utils.castView(view, R.id.iv_fanhui, "field 'iv_fanhui'", ImageView.class);
    view7f0a0281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Makes a repeated unbind throw instead of silently nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_tag = null;
    target.ll_pipei = null;
    target.ll_chongwenCp = null;
    target.ll_tongchengCp = null;
    target.ll_gamePlay = null;
    target.iv_header = null;
    target.iv_xihuan = null;
    target.iv_guanzhu = null;
    target.tv_name = null;
    target.tv_xinzuo = null;
    target.tv_age = null;
    target.tv_city = null;
    target.iv_gender = null;
    target.iv_unlike = null;
    target.ll_gender = null;
    target.animation_view = null;
    target.iv_fanhui = null;
    target.iv_vip = null;

    // Removing the listeners drops each view's reference to a listener that still captures target,
    // so the views no longer keep the fragment reachable.
    view7f0a028e.setOnClickListener(null);
    view7f0a028e = null;
    view7f0a02d1.setOnClickListener(null);
    view7f0a02d1 = null;
    view7f0a028c.setOnClickListener(null);
    view7f0a028c = null;
    view7f0a02c6.setOnClickListener(null);
    view7f0a02c6 = null;
    view7f0a0281.setOnClickListener(null);
    view7f0a0281 = null;
  }
}
