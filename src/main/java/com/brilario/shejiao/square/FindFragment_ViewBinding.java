/*
 * Binds three views from the root view onto FindFragment fields when constructed, and clears them
 * again in unbind. Each lookup uses ButterKnife's required-view helper, so a missing id or a view
 * of the wrong type fails at binding time.
 */
package com.brilario.shejiao.square;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brilario.shejiao.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    target.lv_video = Utils.findRequiredViewAsType(source, R.id.list_item_recycler, "field 'lv_video'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.videoFullContainer = Utils.findRequiredViewAsType(source,
        R.id.video_full_container, "field 'videoFullContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    // unbind works once; a second call throws because the first call already set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.lv_video = null;
    target.refresh_layout = null;
    target.videoFullContainer = null;
  }
}
