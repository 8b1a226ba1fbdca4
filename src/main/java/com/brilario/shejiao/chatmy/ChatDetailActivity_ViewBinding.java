/*
 * Binds ChatDetailActivity's RecyclerView, refresh layout and full-screen video container by id.
 * The one-argument constructor searches the window's decor view. Utils.findRequiredViewAsType
 * throws if a view is missing or has the wrong type. unbind clears the three fields.
 */
package com.brilario.shejiao.chatmy;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brilario.shejiao.R;

public class ChatDetailActivity_ViewBinding implements Unbinder {
  private ChatDetailActivity target;

  public ChatDetailActivity_ViewBinding(ChatDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatDetailActivity_ViewBinding(ChatDetailActivity target, View source) {
    this.target = target;

    target.lv_video = Utils.findRequiredViewAsType(source, R.id.list_item_recycler, "field 'lv_video'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.videoFullContainer = Utils.findRequiredViewAsType(source, R.id.video_full_container, "field 'videoFullContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ChatDetailActivity target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_video = null;
    target.refresh_layout = null;
    target.videoFullContainer = null;
  }
}
