/*
 * Binds a RecyclerView, a SmartRefreshLayout and a FrameLayout of a FriendZoneActivity to its
 * fields by view id, and sets the same three fields back to null on unbind.
 */
package com.brilario.shejiao.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brilario.shejiao.R;

public class FriendZoneActivity_ViewBinding implements Unbinder {
  private FriendZoneActivity target;

  /**
   * The one-argument form searches the window's decor view, so the activity's content must already
   * be set before this is constructed.
   */
  public FriendZoneActivity_ViewBinding(FriendZoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendZoneActivity_ViewBinding(FriendZoneActivity target, View source) {
    this.target = target;

    // lv_video comes from the list_item_recycler id; a missing id or a view of another type throws
    // an IllegalStateException naming the quoted field.
    target.lv_video = Utils.findRequiredViewAsType(source, R.id.list_item_recycler, "field 'lv_video'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.videoFullContainer = Utils.findRequiredViewAsType(source, R.id.video_full_container, "field 'videoFullContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FriendZoneActivity target = this.target;
    // Unbinding twice throws here, because target is nulled before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_video = null;
    target.refresh_layout = null;
    target.videoFullContainer = null;
  }
}
