/*
 * Connects AttentionFragment's three @BindView fields to views found by id in the source view, and
 * fails with an error naming the field if one is missing or of the wrong type. unbind clears those
 * fields and the stored target.
 */
package com.brilario.shejiao.square;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brilario.shejiao.R;

public class AttentionFragment_ViewBinding implements Unbinder {
  private AttentionFragment target;

  public AttentionFragment_ViewBinding(AttentionFragment target, View source) {
    this.target = target;

    // The ids match the @BindView annotations: list_item_recycler, refresh_layout and
    // video_full_container.
    target.lv_video = Utils.findRequiredViewAsType(source, R.id.list_item_recycler, "field 'lv_video'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.videoFullContainer = Utils.findRequiredViewAsType(source, R.id.video_full_container, "field 'videoFullContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AttentionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call sees null and throws
    // IllegalStateException.
    this.target = null;

    target.lv_video = null;
    target.refresh_layout = null;
    target.videoFullContainer = null;
  }
}
