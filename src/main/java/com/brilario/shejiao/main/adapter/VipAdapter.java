/*
 * Shows the VIP price plans as selectable rows, each with its duration in months, monthly price
 * and total price. Its background switches between the selected and unselected drawables according
 * to the item's select flag.
 */
package com.brilario.shejiao.main.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.shejiao.R;
import com.brilario.shejiao.main.dean.VipPriceBean;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<VipPriceBean.DataBean, BaseViewHolder> {
    public VipAdapter(int layoutResId, List<VipPriceBean.DataBean> data) {
        super(layoutResId, data);
    }

    private int postion = -1;

    public void setPostion(int postion) {
        this.postion = postion;
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPriceBean.DataBean item) {
        LinearLayout ll_vip = helper.itemView.findViewById(R.id.ll_vip);
//        设置文本
        helper.setText(R.id.tv_month, item.getNum() + "个月")
                .setText(R.id.tv_price, "¥" + item.getMoney() + "/月")
                .setText(R.id.tv_total_price, "¥" + item.getPay());
        // For example, num 3, money 30 and pay 90 show as 3个月, ¥30/月 and ¥90; the select flag then
        // chooses select_button_yes or select_button_no.
        if (item.isSelect()) {
            ll_vip.setBackgroundResource(R.drawable.select_button_yes);
        } else {
            ll_vip.setBackgroundResource(R.drawable.select_button_no);
        }
    }
}
