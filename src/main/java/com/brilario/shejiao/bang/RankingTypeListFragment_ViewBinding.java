/*
 * Binds the fragment's three annotated view fields to views looked up by id in the inflated
 * layout, and clears them again on unbind.
 */
package com.brilario.shejiao.bang;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class RankingTypeListFragment_ViewBinding implements Unbinder {
    private RankingTypeListFragment target;

    public RankingTypeListFragment_ViewBinding(RankingTypeListFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a layout lacking one of these ids fails at bind time rather
        // than leaving a null field.
        target.rl_benxiao = Utils.findRequiredViewAsType(source, R.id.rl_benxiao, "field 'rl_benxiao'", RelativeLayout.class);
        target.tv_benxiao = Utils.findRequiredViewAsType(source, R.id.tv_benxiao, "field 'tv_benxiao'", TextView.class);
        target.ll_nodate = Utils.findRequiredViewAsType(source, R.id.ll_nodate, "field 'll_nodate'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RankingTypeListFragment target = this.target;
        // unbind may run only once; the target reference is cleared before the fields, so a second
        // call reaches this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_benxiao = null;
        target.tv_benxiao = null;
        target.ll_nodate = null;
    }
}
