/*
 * Binds the ranking detail screen's views to fields on RankingDetailActivity and sends clicks on
 * ten of them to the activity's single onViewClicked handler. Each view is looked up by id under a
 * source view, cast to the field's type and stored on the activity. Each clickable view is also
 * kept here so unbind can detach its listener. unbind reverses the binding once, and calling it
 * again throws.
 */
package com.brilario.shejiao.bang;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.CustomBanner;

public class RankingDetailActivity_ViewBinding implements Unbinder {

  /**
   * Cleared to null by unbind. A null value therefore marks the bindings as already released,
   * which is how a second unbind is detected.
   */
  private RankingDetailActivity target;

  /**
   * The clickable views are held here as well as on the activity, because unbind nulls the
   * activity's fields before it detaches listeners. For back_bang and tv_rule these are the only
   * references, since those two views have no activity field.
   */
  private View civOneView;
  private View civTwoView;
  private View civThreeView;
  private View ivHeaderView;
  private View tvChongbangView;
  private View tvZhichi1View;
  private View tvZhichi2View;
  private View tvZhichi3View;
  private View backBangView;
  private View tvRuleView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs, or the required lookups below throw.
   */
  public RankingDetailActivity_ViewBinding(RankingDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is "required". A missing id raises an exception naming the field, so a layout
   * that lacks any of these ids fails here at bind time rather than later with a null field.
   */
  public RankingDetailActivity_ViewBinding(final RankingDetailActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_over_time = Utils.findRequiredViewAsType(source, R.id.tv_over_time, "field 'tv_over_time'", TextView.class);
    View view;
    // Looks the view up once and uses the result both for the typed field and for the click
    // listener. The description string names both uses so that a failure message points at each.
    view = Utils.findRequiredView(source, R.id.civ_one, "field 'civ_one' and method 'onViewClicked'");
    target.civ_one = Utils.castView(view, R.id.civ_one, "field 'civ_one'", ImageView.class);
    civOneView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession and
    // forwards the first one to doClick, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten click targets share this one handler, which must tell them apart by the id of
        // the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_two, "field 'civ_two' and method 'onViewClicked'");
    target.civ_two = Utils.castView(view, R.id.civ_two, "field 'civ_two'", ImageView.class);
    civTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_three, "field 'civ_three' and method 'onViewClicked'");
    target.civ_three = Utils.castView(view, R.id.civ_three, "field 'civ_three'", ImageView.class);
    civThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_top3 = Utils.findRequiredViewAsType(source, R.id.tv_top3, "field 'tv_top3'", TextView.class);
    target.tv_top2 = Utils.findRequiredViewAsType(source, R.id.tv_top2, "field 'tv_top2'", TextView.class);
    target.tv_top1 = Utils.findRequiredViewAsType(source, R.id.tv_top1, "field 'tv_top1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'iv_header' and method 'onViewClicked'");
    // This avatar view is cast to CircleImageView, so the layout element with this id must be that
    // class or a subclass, or castView throws.
    target.iv_header = Utils.castView(view, R.id.iv_header, "field 'iv_header'", CircleImageView.class);
    ivHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_my_num = Utils.findRequiredViewAsType(source, R.id.tv_my_num, "field 'tv_my_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chongbang, "field 'tv_chongbang' and method 'onViewClicked'");
    target.tv_chongbang = Utils.castView(view, R.id.tv_chongbang, "field 'tv_chongbang'", TextView.class);
    tvChongbangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_paiming = Utils.findRequiredViewAsType(source, R.id.tv_paiming, "field 'tv_paiming'", TextView.class);
    target.tv_top3_num = Utils.findRequiredViewAsType(source, R.id.tv_top3_num, "field 'tv_top3_num'", TextView.class);
    target.tv_top2_num = Utils.findRequiredViewAsType(source, R.id.tv_top2_num, "field 'tv_top2_num'", TextView.class);
    target.tv_top1_num = Utils.findRequiredViewAsType(source, R.id.tv_top1_num, "field 'tv_top1_num'", TextView.class);
    target.ll_my = Utils.findRequiredViewAsType(source, R.id.ll_my, "field 'll_my'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", CustomBanner.class);
    view = Utils.findRequiredView(source, R.id.tv_zhichi1, "field 'tv_zhichi1' and method 'onViewClicked'");
    target.tv_zhichi1 = Utils.castView(view, R.id.tv_zhichi1, "field 'tv_zhichi1'", TextView.class);
    tvZhichi1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhichi2, "field 'tv_zhichi2' and method 'onViewClicked'");
    target.tv_zhichi2 = Utils.castView(view, R.id.tv_zhichi2, "field 'tv_zhichi2'", TextView.class);
    tvZhichi2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhichi3, "field 'tv_zhichi3' and method 'onViewClicked'");
    target.tv_zhichi3 = Utils.castView(view, R.id.tv_zhichi3, "field 'tv_zhichi3'", TextView.class);
    tvZhichi3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_bang1 = Utils.findRequiredViewAsType(source, R.id.rl_bang1, "field 'rl_bang1'", RelativeLayout.class);
    target.rl_bang2 = Utils.findRequiredViewAsType(source, R.id.rl_bang2, "field 'rl_bang2'", RelativeLayout.class);
    target.rl_bang3 = Utils.findRequiredViewAsType(source, R.id.rl_bang3, "field 'rl_bang3'", RelativeLayout.class);
    // The field name and the view id differ here: mRecordView is bound to R.id.news_title, and
    // that view must be a ViewFlipper.
    target.mRecordView = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'mRecordView'", ViewFlipper.class);
    // Bound only for its click and not stored on any activity field, so backBangView is the sole
    // handle unbind uses to remove its listener.
    view = Utils.findRequiredView(source, R.id.back_bang, "method 'onViewClicked'");
    backBangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like back_bang, tv_rule has a click binding but no field, and tvRuleView alone keeps it.
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onViewClicked'");
    tvRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the activity's fields can still
    // be nulled below after this.target is null.
    RankingDetailActivity target = this.target;
    // Calling unbind twice throws here instead of failing later with a NullPointerException on the
    // already-cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view hierarchy. Any activity
    // code that touches these fields after unbind will see null.
    target.title = null;
    target.tv_num = null;
    target.tv_over_time = null;
    target.civ_one = null;
    target.civ_two = null;
    target.civ_three = null;
    target.tv_top3 = null;
    target.tv_top2 = null;
    target.tv_top1 = null;
    target.iv_header = null;
    target.tv_name = null;
    target.tv_my_num = null;
    target.tv_chongbang = null;
    target.tv_paiming = null;
    target.tv_top3_num = null;
    target.tv_top2_num = null;
    target.tv_top1_num = null;
    target.ll_my = null;
    target.rv = null;
    target.banner = null;
    target.tv_zhichi1 = null;
    target.tv_zhichi2 = null;
    target.tv_zhichi3 = null;
    target.rl_bang1 = null;
    target.rl_bang2 = null;
    target.rl_bang3 = null;
    target.mRecordView = null;

    // Each anonymous listener captures the target, so removing it lets the view stop holding the
    // activity. The field is then cleared so this binder also releases the view.
    civOneView.setOnClickListener(null);
    civOneView = null;
    civTwoView.setOnClickListener(null);
    civTwoView = null;
    civThreeView.setOnClickListener(null);
    civThreeView = null;
    ivHeaderView.setOnClickListener(null);
    ivHeaderView = null;
    tvChongbangView.setOnClickListener(null);
    tvChongbangView = null;
    tvZhichi1View.setOnClickListener(null);
    tvZhichi1View = null;
    tvZhichi2View.setOnClickListener(null);
    tvZhichi2View = null;
    tvZhichi3View.setOnClickListener(null);
    tvZhichi3View = null;
    backBangView.setOnClickListener(null);
    backBangView = null;
    tvRuleView.setOnClickListener(null);
    tvRuleView = null;
  }
}
