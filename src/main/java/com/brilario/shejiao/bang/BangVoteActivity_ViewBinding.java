/*
 * Connects a BangVoteActivity to the views in its layout and sends clicks on six of those views to
 * the activity's single onViewClicked handler. The constructor looks up each view by resource id,
 * stores most of them in the activity's fields, and attaches a debouncing click listener to the
 * clickable ones. It also keeps its own reference to each clickable view so that unbind can later
 * detach the listeners. unbind must be called at most once after construction; it clears the
 * activity's view fields and detaches those listeners, and a second call throws.
 */
package com.brilario.shejiao.bang;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jude.rollviewpager.RollPagerView;
import com.opensource.svgaplayer.SVGAImageView;
import com.brilario.shejiao.R;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.MyGSYVideoPlayer;

public class BangVoteActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it to null, which is how a repeated
   * unbind call is detected.
   */
  private BangVoteActivity target;

  /**
   * These six views are kept only so unbind can remove the click listeners that the constructor
   * attached to them.
   */
  private View headerView;
  private View sendGiftView;
  private View flowerRuleView;
  private View closeView;
  private View dabangView;
  private View lapiaoView;

  /**
   * Searches the window's decor view, so the activity must have set its content view before this
   * binding is created.
   */
  public BangVoteActivity_ViewBinding(BangVoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is missing or the view has the wrong type, ButterKnife
   * throws, and the quoted description names the field or method in the error message.
   */
  public BangVoteActivity_ViewBinding(final BangVoteActivity target, View source) {
    this.target = target;

    target.roll_view_pager = Utils.findRequiredViewAsType(source, R.id.roll_view_pager, "field 'roll_view_pager'", RollPagerView.class);
    target.tv_ziwojieshao = Utils.findRequiredViewAsType(source, R.id.tv_ziwojieshao, "field 'tv_ziwojieshao'", TextView.class);
    target.tv_qita = Utils.findRequiredViewAsType(source, R.id.tv_qita, "field 'tv_qita'", TextView.class);
    target.tv_page = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tv_page'", TextView.class);
    target.tv_tuijianli_num = Utils.findRequiredViewAsType(source, R.id.tv_tuijianli_num, "field 'tv_tuijianli_num'", TextView.class);
    // The field name differs from the layout id (iv_texiao); the description string names the
    // field, so an error message refers to mGiftAnimSIV.
    target.mGiftAnimSIV = Utils.findRequiredViewAsType(source, R.id.iv_texiao, "field 'mGiftAnimSIV'", SVGAImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_tuijianli_my = Utils.findRequiredViewAsType(source, R.id.tv_tuijianli_my, "field 'tv_tuijianli_my'", TextView.class);
    // One local variable is reused for each clickable view, each time before that view is stored
    // and gets its listener.
    View view;
    // For clickable views, the lookup and the cast are separate steps so that the raw view can
    // also be kept and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'iv_header' and method 'onViewClicked'");
    target.iv_header = Utils.castView(view, R.id.iv_header, "field 'iv_header'", CircleImageView.class);
    headerView = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive before it re-enables
    // itself on the main thread, which guards the handler against rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call this same handler with the clicked view, so onViewClicked
        // must tell them apart from that argument.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_gift, "field 'tv_send_gift' and method 'onViewClicked'");
    target.tv_send_gift = Utils.castView(view, R.id.tv_send_gift, "field 'tv_send_gift'", TextView.class);
    sendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_user_info = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tv_user_info'", TextView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_place = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tv_place'", TextView.class);
    target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tv_school'", TextView.class);
    target.tv_aihao = Utils.findRequiredViewAsType(source, R.id.tv_aihao, "field 'tv_aihao'", TextView.class);
    target.tv_jianjie = Utils.findRequiredViewAsType(source, R.id.tv_jianjie, "field 'tv_jianjie'", TextView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", MyGSYVideoPlayer.class);
    target.ll_gender = Utils.findRequiredViewAsType(source, R.id.ll_gender, "field 'll_gender'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_flower_rule, "field 'iv_flower_rule' and method 'onViewClicked'");
    target.iv_flower_rule = Utils.castView(view, R.id.iv_flower_rule, "field 'iv_flower_rule'", ImageView.class);
    flowerRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewClicked'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_dav = Utils.findRequiredViewAsType(source, R.id.iv_dav, "field 'iv_dav'", ImageView.class);
    target.tv_hot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tv_hot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_dabang, "field 'btn_dabang' and method 'onViewClicked'");
    target.btn_dabang = Utils.castView(view, R.id.btn_dabang, "field 'btn_dabang'", TextView.class);
    dabangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view gets only a click listener and is never stored in a field on the activity, so
    // unbind has no activity field to clear for it.
    view = Utils.findRequiredView(source, R.id.tv_lapiao, "method 'onViewClicked'");
    lapiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field to a local first, because the field itself is set to null before the
    // activity's fields are cleared.
    BangVoteActivity target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields leaves the activity without references to its views; code in the
    // activity that uses them after unbind will find null.
    target.roll_view_pager = null;
    target.tv_ziwojieshao = null;
    target.tv_qita = null;
    target.tv_page = null;
    target.tv_tuijianli_num = null;
    target.mGiftAnimSIV = null;
    target.tv_name = null;
    target.tv_tuijianli_my = null;
    target.iv_header = null;
    target.tv_send_gift = null;
    target.tv_user_info = null;
    target.tv_age = null;
    target.tv_place = null;
    target.tv_school = null;
    target.tv_aihao = null;
    target.tv_jianjie = null;
    target.videoPlayer = null;
    target.ll_gender = null;
    target.iv_flower_rule = null;
    target.iv_sex = null;
    target.iv_vip = null;
    target.iv_close = null;
    target.iv_dav = null;
    target.tv_hot = null;
    target.btn_dabang = null;

    // Each anonymous listener captures the target activity. Removing the listeners stops the views
    // from keeping the activity reachable through them.
    headerView.setOnClickListener(null);
    headerView = null;
    sendGiftView.setOnClickListener(null);
    sendGiftView = null;
    flowerRuleView.setOnClickListener(null);
    flowerRuleView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    dabangView.setOnClickListener(null);
    dabangView = null;
    lapiaoView.setOnClickListener(null);
    lapiaoView = null;
  }
}
