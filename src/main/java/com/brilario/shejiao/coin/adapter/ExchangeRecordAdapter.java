/*
 * Binds withdrawal record rows showing the time, the amount with a ￥ prefix and the state text.
 * The state is coloured textTheme when it reads "提现中" and textBlackB3 otherwise.
 */
package com.brilario.shejiao.coin.adapter;

import android.content.Context;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.coin.model.ExchangeRecordModel;

public class ExchangeRecordAdapter extends BaseRvAdapter<ExchangeRecordModel> {

    public ExchangeRecordAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_coin_exchange_record;
    }

    @Override
    protected void bindData(BaseViewHolder holder, ExchangeRecordModel data, int position) {
        holder.setText(R.id.tv_time, data.getCreatetime2());
        holder.setText(R.id.tv_rmb, "￥" + data.getRmb());
        holder.setText(R.id.tv_state, data.getState_name());
        // Needs an exact string match; any other state name, including one that differs only in
        // spacing, gets textBlackB3.
        holder.setTextColor(R.id.tv_state, data.getState_name().equals("提现中") ? mContext.getResources().getColor(R.color.textTheme) : mContext.getResources().getColor(R.color.textBlackB3));

    }

}
