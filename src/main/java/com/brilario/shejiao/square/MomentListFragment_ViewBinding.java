/*
 * Binds MomentListFragment's two blank-state views by id from the inflated root, and binding fails
 * if either view is missing or has another type. unbind nulls both fields, and a second unbind
 * throws because the target reference is cleared on the first call.
 */
package com.brilario.shejiao.square;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class MomentListFragment_ViewBinding implements Unbinder {
    private MomentListFragment target;

    public MomentListFragment_ViewBinding(MomentListFragment target, View source) {
        this.target = target;

        target.vgBlank = Utils.findRequiredViewAsType(source, R.id.vg_blank, "field 'vgBlank'", LinearLayout.class);
        target.tvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'tvBlank'", TextView.class);
    }

    @Override
    public void unbind() {
        MomentListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vgBlank = null;
        target.tvBlank = null;
    }
}
