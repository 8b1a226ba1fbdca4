/*
 * Binds the fragment's grid view: the constructor finds gv_data in the source view and assigns it
 * to the target, and unbind clears both that field and the stored target. A second unbind call
 * throws IllegalStateException.
 */
package com.brilario.shejiao.integral.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class PointsMallFragment_ViewBinding implements Unbinder {
    private PointsMallFragment target;

    public PointsMallFragment_ViewBinding(PointsMallFragment target, View source) {
        this.target = target;

        target.gv_data = Utils.findRequiredViewAsType(source, R.id.gv_data, "field 'gv_data'", GridView.class);
    }

    @Override
    public void unbind() {
        PointsMallFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gv_data = null;
    }
}
