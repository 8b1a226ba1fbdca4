/*
 * Wires the vgBlank and tvBlank fields of a TopicChannelFragment to their views on construction
 * and nulls both in unbind, which may run only once.
 */
package com.brilario.shejiao.topic.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class TopicChannelFragment_ViewBinding implements Unbinder {
    private TopicChannelFragment target;

    public TopicChannelFragment_ViewBinding(TopicChannelFragment target, View source) {
        this.target = target;
        // Each lookup throws if source lacks the id or the view has another type, so the layout
        // must hold both views.
        target.vgBlank = Utils.findRequiredViewAsType(source, R.id.vg_blank, "field 'vgBlank'", LinearLayout.class);
        target.tvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'tvBlank'", TextView.class);
    }

    @Override
    public void unbind() {
        TopicChannelFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target first makes a second unbind hit the check above and throw.
        this.target = null;
        target.vgBlank = null;
        target.tvBlank = null;
    }
}
