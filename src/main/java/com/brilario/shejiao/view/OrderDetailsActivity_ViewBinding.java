/*
 * Connects each view field of OrderDetailsActivity to its view in the inflated layout, and later
 * drops them. The constructors look up every id with a required-type check, so a missing or
 * wrongly typed view fails at bind time. unbind nulls the same fields and may run only once.
 */
package com.brilario.shejiao.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it and uses a null value to reject a second call.
     */
    private OrderDetailsActivity target;

    /**
     * Uses the window's decor view as the search root, so the layout must already be set on the
     * activity when this runs.
     */
    @UiThread
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
        this.target = target;

        // The quoted field description is used in ButterKnife's exception message if the id is not
        // found or has a different view type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
        target.tv_surplustime = Utils.findRequiredViewAsType(source, R.id.tv_surplustime, "field 'tv_surplustime'", TextView.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        target.tv_typename = Utils.findRequiredViewAsType(source, R.id.tv_typename, "field 'tv_typename'", TextView.class);
        target.tv_unitprice = Utils.findRequiredViewAsType(source, R.id.tv_unitprice, "field 'tv_unitprice'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
        target.tv_oddNumbers = Utils.findRequiredViewAsType(source, R.id.tv_oddNumbers, "field 'tv_oddNumbers'", TextView.class);
        target.tv_ordertime = Utils.findRequiredViewAsType(source, R.id.tv_ordertime, "field 'tv_ordertime'", TextView.class);
        target.tv_endtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tv_endtime'", TextView.class);
        target.ll_endtime = Utils.findRequiredViewAsType(source, R.id.ll_endtime, "field 'll_endtime'", LinearLayout.class);
        target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
        target.btn_acceptorno = Utils.findRequiredViewAsType(source, R.id.btn_acceptorno, "field 'btn_acceptorno'", Button.class);
    }

    /**
     * Clears the stored target first, then nulls each bound field, so the activity stops holding
     * its views; calling it again throws IllegalStateException.
     */
    @Override
    public void unbind() {
        OrderDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.iv_head = null;
        target.tv_name = null;
        target.tv_state = null;
        target.tv_surplustime = null;
        target.ll_bottom = null;
        target.tv_typename = null;
        target.tv_unitprice = null;
        target.tv_number = null;
        target.tv_payment = null;
        target.tv_oddNumbers = null;
        target.tv_ordertime = null;
        target.tv_endtime = null;
        target.ll_endtime = null;
        target.btn_cancel = null;
        target.btn_acceptorno = null;
    }
}
