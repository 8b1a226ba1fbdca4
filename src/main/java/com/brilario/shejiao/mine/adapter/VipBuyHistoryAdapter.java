/*
 * Binds VipBuyRecordModel purchase records to item_vip_buy_history through BaseRvAdapter's hooks.
 * getLayoutId returns one layout for every view type, and bindData writes the title, purchase
 * time, price and payment method.
 */
package com.brilario.shejiao.mine.adapter;

import android.content.Context;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;

/**
 * Vip权益 购买记录
 */
public class VipBuyHistoryAdapter extends BaseRvAdapter<VipBuyRecordModel> {
    public VipBuyHistoryAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_vip_buy_history;
    }

    @Override
    protected void bindData(BaseViewHolder holder, VipBuyRecordModel data, int position) {
        holder.setText(R.id.tv_title, data.getName());
        holder.setText(R.id.tv_time, "购买时间：" + data.getCreatetime2());
        // shi_pay is appended in BigDecimal's string form, which keeps its scale, so 30.00 shows
        // as "￥30.00".
        holder.setText(R.id.tv_price, "￥" + data.getShi_pay());
        holder.setText(R.id.tv_from, data.getPay_way2());
    }
}
