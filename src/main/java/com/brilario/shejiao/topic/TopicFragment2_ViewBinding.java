/*
 * Connects TopicFragment2 to its layout: the constructor finds the search box, hot-topic list and
 * moment list by id and stores them in the fragment's fields, and unbind nulls those fields and
 * the target so the fragment no longer references the views.
 */
package com.brilario.shejiao.topic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;
import com.brilario.shejiao.view.SearchEditView;

public class TopicFragment2_ViewBinding implements Unbinder {
  private TopicFragment2 target;

  public TopicFragment2_ViewBinding(TopicFragment2 target, View source) {
    this.target = target;

    target.sevSearch = Utils.findRequiredViewAsType(source, R.id.sev_search, "field 'sevSearch'", SearchEditView.class);
    target.rvHotTopic = Utils.findRequiredViewAsType(source, R.id.rv_hot_topic, "field 'rvHotTopic'", RecyclerView.class);
    target.rvMoment = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvMoment'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TopicFragment2 target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sevSearch = null;
    target.rvHotTopic = null;
    target.rvMoment = null;
  }
}
