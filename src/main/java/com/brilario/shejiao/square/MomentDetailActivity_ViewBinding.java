/*
 * Connects the views of a moment-detail screen to fields of MomentDetailActivity and sends clicks
 * on eleven of them to the activity's single onViewClicked handler. The constructor does all
 * lookups and listener wiring at once, so it must run after the activity's layout is in place. The
 * target and the clickable views are held here only so that unbind can reverse the work. unbind
 * must be called at most once: it empties the activity's view fields, detaches every listener it
 * set, and throws on a second call.
 */
package com.brilario.shejiao.square;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.brilario.shejiao.R;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.FlowLayout;
import com.brilario.shejiao.view.LikeButton;
import com.brilario.shejiao.view.MyGSYVideoPlayer;
import com.brilario.shejiao.view.TitleBar;

public class MomentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards, which is how a repeated unbind is detected.
   */
  private MomentDetailActivity target;

  /**
   * This and the following View fields exist only so unbind can remove the click listener from the
   * exact view it was set on.
   */
  private View tvPlaceView;

  private View vgReplyView;

  private View tvFollowView;

  private View vgShareView;

  private View vgLikeView;

  private View vgCommentView;

  private View ivCloseTipOffView;

  private View llGiftNumView;

  private View ivGiftView;

  private View vgUserView;

  private View tvBangHitsView;

  /**
   * Uses the window's decor view as the search root, so any view in the whole window can be found;
   * calling this before the content view is set makes the required lookups fail.
   */
  public MomentDetailActivity_ViewBinding(MomentDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups are "required": a missing id or a view of the wrong class throws at once, and the
   * quoted text names the field or method for the error message.
   */
  public MomentDetailActivity_ViewBinding(final MomentDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view and casts it in one step, for views that only need a
    // field and no listener.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.vgPlace = Utils.findRequiredViewAsType(source, R.id.vg_place, "field 'vgPlace'", LinearLayout.class);
    // Clickable views are first found as a plain View, so the same instance can be cast into the
    // activity's field, remembered for unbind and given a listener.
    View view = Utils.findRequiredView(source, R.id.tv_place, "field 'tvPlace' and method 'onViewClicked'");
    target.tvPlace = Utils.castView(view, R.id.tv_place, "field 'tvPlace'", TextView.class);
    tvPlaceView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is done,
    // so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same handler with itself as the argument, so
        // onViewClicked must tell them apart by id; an unhandled id silently does nothing there.
        target.onViewClicked(p0);
      }
    });
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.lbLike = Utils.findRequiredViewAsType(source, R.id.lb_like, "field 'lbLike'", LikeButton.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.vg_reply, "field 'vgReply' and method 'onViewClicked'");
    target.vgReply = Utils.castView(view, R.id.vg_reply, "field 'vgReply'", LinearLayout.class);
    vgReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The container is bound without a listener; only its close icon, bound further down, reacts
    // to clicks.
    target.vgCloseTipOff = Utils.findRequiredViewAsType(source, R.id.vg_close_tip_off, "field 'vgCloseTipOff'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vg_share, "field 'vgShare' and method 'onViewClicked'");
    target.vgShare = Utils.castView(view, R.id.vg_share, "field 'vgShare'", LinearLayout.class);
    vgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vg_like, "field 'vgLike' and method 'onViewClicked'");
    target.vgLike = Utils.castView(view, R.id.vg_like, "field 'vgLike'", LinearLayout.class);
    vgLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vg_comment, "field 'vgComment' and method 'onViewClicked'");
    target.vgComment = Utils.castView(view, R.id.vg_comment, "field 'vgComment'", LinearLayout.class);
    vgCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close_tip_off, "field 'ivCloseTipOff' and method 'onViewClicked'");
    target.ivCloseTipOff = Utils.castView(view, R.id.iv_close_tip_off, "field 'ivCloseTipOff'", ImageView.class);
    ivCloseTipOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flowTopic = Utils.findRequiredViewAsType(source, R.id.flow_topic, "field 'flowTopic'", FlowLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", MyGSYVideoPlayer.class);
    target.vgBlankComment = Utils.findRequiredViewAsType(source, R.id.vg_blank_comment, "field 'vgBlankComment'", LinearLayout.class);
    target.ll_no_gift = Utils.findRequiredViewAsType(source, R.id.ll_no_gift, "field 'll_no_gift'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_gift_num, "field 'll_gift_num' and method 'onViewClicked'");
    target.ll_gift_num = Utils.castView(view, R.id.ll_gift_num, "field 'll_gift_num'", LinearLayout.class);
    llGiftNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name and the layout id differ here, so renaming either one means keeping the other
    // in step with this line.
    target.mGiftAnimSIV = Utils.findRequiredViewAsType(source, R.id.iv_texiao, "field 'mGiftAnimSIV'", SVGAImageView.class);
    target.rv_gift = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'rv_gift'", RecyclerView.class);
    target.tv_tuijianli_num = Utils.findRequiredViewAsType(source, R.id.tv_tuijianli_num, "field 'tv_tuijianli_num'", TextView.class);
    target.tv_resongli_num = Utils.findRequiredViewAsType(source, R.id.tv_resongli_num, "field 'tv_resongli_num'", TextView.class);
    target.tvBangName = Utils.findRequiredViewAsType(source, R.id.tv_bang_name, "field 'tvBangName'", TextView.class);
    target.ivBangUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_bang_user_avatar, "field 'ivBangUserAvatar'", CircleImageView.class);
    target.tvBangUserName = Utils.findRequiredViewAsType(source, R.id.tv_bang_user_name, "field 'tvBangUserName'", TextView.class);
    target.ivCertification = Utils.findRequiredViewAsType(source, R.id.iv_certification, "field 'ivCertification'", ImageView.class);
    // These last three views get a listener but no activity field, so the activity cannot reach
    // them directly; only the binding keeps a reference for cleanup.
    view = Utils.findRequiredView(source, R.id.iv_gift, "method 'onViewClicked'");
    ivGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Clicks on the user area go to the same handler as every other listener here.
    view = Utils.findRequiredView(source, R.id.vg_user, "method 'onViewClicked'");
    vgUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last listener wired; the constructor ends here with all eleven clickable views stored for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_bang_hits, "method 'onViewClicked'");
    tvBangHitsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MomentDetailActivity target = this.target;
    // A second call finds target already null and throws instead of failing later on the nulled
    // View fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so even if a later step throws, a retry will
    // report the bindings as already cleared.
    this.target = null;

    // Emptying the activity's fields keeps it from holding views after teardown; code that reads
    // these fields after unbind will see null.
    target.ivHeader = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.rvImage = null;
    target.vgPlace = null;
    target.tvPlace = null;
    target.ivLike = null;
    target.lbLike = null;
    target.rvComment = null;
    target.vgReply = null;
    target.vgCloseTipOff = null;
    target.tvFollow = null;
    target.vgShare = null;
    target.vgLike = null;
    target.vgComment = null;
    target.ivCloseTipOff = null;
    target.flowTopic = null;
    target.titleBar = null;
    target.tvLike = null;
    target.tvComment = null;
    target.videoPlayer = null;
    target.vgBlankComment = null;
    target.ll_no_gift = null;
    target.ll_gift_num = null;
    target.mGiftAnimSIV = null;
    target.rv_gift = null;
    target.tv_tuijianli_num = null;
    target.tv_resongli_num = null;
    target.tvBangName = null;
    target.ivBangUserAvatar = null;
    target.tvBangUserName = null;
    target.ivCertification = null;

    // Each anonymous listener holds the activity, so removing it from the view stops a view that
    // outlives the screen from keeping the activity reachable.
    tvPlaceView.setOnClickListener(null);
    tvPlaceView = null;
    vgReplyView.setOnClickListener(null);
    vgReplyView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    vgShareView.setOnClickListener(null);
    vgShareView = null;
    vgLikeView.setOnClickListener(null);
    vgLikeView = null;
    vgCommentView.setOnClickListener(null);
    vgCommentView = null;
    ivCloseTipOffView.setOnClickListener(null);
    ivCloseTipOffView = null;
    llGiftNumView.setOnClickListener(null);
    llGiftNumView = null;
    // These three views had no activity field to clear, so detaching their listeners here is the
    // only cleanup they get.
    ivGiftView.setOnClickListener(null);
    ivGiftView = null;
    vgUserView.setOnClickListener(null);
    vgUserView = null;
    tvBangHitsView.setOnClickListener(null);
    // After this line every stored reference is null, leaving the binding empty; it cannot be
    // rebound, so a new instance is needed.
    tvBangHitsView = null;
  }
}
