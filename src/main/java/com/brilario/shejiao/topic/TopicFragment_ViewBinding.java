/*
 * Binds TopicFragment's views: the parent binding sets the inherited list views first, then this
 * class adds the search box and hot-topic list. unbind clears its own two fields before delegating
 * to the parent, and throws if called twice.
 */
package com.brilario.shejiao.topic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.brilario.shejiao.R;
import com.brilario.shejiao.square.MomentListFragment_ViewBinding;
import com.brilario.shejiao.view.SearchEditView;

public class TopicFragment_ViewBinding extends MomentListFragment_ViewBinding {
  private TopicFragment target;

  public TopicFragment_ViewBinding(TopicFragment target, View source) {
    super(target, source);

    this.target = target;

    target.sevSearch = Utils.findRequiredViewAsType(source, R.id.sev_search, "field 'sevSearch'", SearchEditView.class);
    target.rvHotTopic = Utils.findRequiredViewAsType(source, R.id.rv_hot_topic, "field 'rvHotTopic'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sevSearch = null;
    target.rvHotTopic = null;

    // Called last so the parent clears the inherited fields after this class's own.
    super.unbind();
  }
}
