/*
 * Connects VoteListActivity to its layout. It looks up each required view by id, checks its type
 * and stores it in the activity's field, and gives the three clickable views click listeners that
 * forward to onViewClicked. Those three views are kept in this object so that unbind can remove
 * their listeners. unbind then clears every bound field and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.brilario.shejiao.bang;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.TitleBar;

public class VoteListActivity_ViewBinding implements Unbinder {
  private VoteListActivity target;

  private View viewSendGift;

  private View viewFlowerRule;

  private View viewLapiao;

  /**
   * Looks views up under the window's decor view, so the activity's content view must already be
   * set; otherwise findRequiredView fails on the first missing id.
   */
  @UiThread
  public VoteListActivity_ViewBinding(VoteListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoteListActivity_ViewBinding(final VoteListActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so the same lookup serves both the cast into the field and
    // the listener registration.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rv_gift = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'rv_gift'", RecyclerView.class);
    target.rv_bang = Utils.findRequiredViewAsType(source, R.id.rv_bang, "field 'rv_bang'", RecyclerView.class);
    target.tv_tuijianli_num = Utils.findRequiredViewAsType(source, R.id.tv_tuijianli_num, "field 'tv_tuijianli_num'", TextView.class);
    target.mGiftAnimSIV = Utils.findRequiredViewAsType(source, R.id.iv_texiao, "field 'mGiftAnimSIV'", SVGAImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_tuijianli_my = Utils.findRequiredViewAsType(source, R.id.tv_tuijianli_my, "field 'tv_tuijianli_my'", TextView.class);
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_gift, "field 'tv_send_gift' and method 'onViewClicked'");
    target.tv_send_gift = Utils.castView(view, R.id.tv_send_gift, "field 'tv_send_gift'", TextView.class);
    viewSendGift = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_flower_rule, "field 'iv_flower_rule' and method 'onViewClicked'");
    target.iv_flower_rule = Utils.castView(view, R.id.iv_flower_rule, "field 'iv_flower_rule'", ImageView.class);
    viewFlowerRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_lapiao has no field in the activity; only its listener is bound, and the view is kept
    // here just so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tv_lapiao, "method 'onViewClicked'");
    viewLapiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteListActivity target = this.target;
    // target is nulled on the first call, so a second call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rv_gift = null;
    target.rv_bang = null;
    target.tv_tuijianli_num = null;
    // After this, loadAnimation and its SVGA callbacks see mGiftAnimSIV as null and return early.
    target.mGiftAnimSIV = null;
    target.tv_name = null;
    target.tv_tuijianli_my = null;
    target.iv_header = null;
    target.tv_send_gift = null;
    target.refresh_layout = null;
    target.iv_flower_rule = null;

    // Removing the listeners from the held views stops them from calling into the activity.
    viewSendGift.setOnClickListener(null);
    viewSendGift = null;
    viewFlowerRule.setOnClickListener(null);
    viewFlowerRule = null;
    viewLapiao.setOnClickListener(null);
    viewLapiao = null;
  }
}
