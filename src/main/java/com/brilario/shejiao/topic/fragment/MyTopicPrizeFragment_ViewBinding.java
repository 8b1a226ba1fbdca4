/*
 * Wires the ll_nodate field of a MyTopicPrizeFragment to its view when constructed and clears it
 * again in unbind.
 */
package com.brilario.shejiao.topic.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class MyTopicPrizeFragment_ViewBinding implements Unbinder {
    private MyTopicPrizeFragment target;

    public MyTopicPrizeFragment_ViewBinding(MyTopicPrizeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source has no view with this id or that view is not a
        // LinearLayout.
        target.ll_nodate = Utils.findRequiredViewAsType(source, R.id.ll_nodate, "field 'll_nodate'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MyTopicPrizeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target first makes a second unbind hit the check above and throw.
        this.target = null;
 

        target.ll_nodate = null;
    }
}
