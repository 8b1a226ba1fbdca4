/*
 * Binds coin record rows to a single layout. It copies the time, memo and amount strings from
 * MyCoinRecordModel into three text views unchanged.
 */
package com.brilario.shejiao.coin.adapter;

import android.content.Context;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.coin.model.MyCoinRecordModel;

/**
 * 金币明细
 */

public class MyCoinRecordAdapter extends BaseRvAdapter<MyCoinRecordModel> {

    public MyCoinRecordAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_my_coin_detail;
    }

    @Override
    protected void bindData(BaseViewHolder holder, MyCoinRecordModel data, int position) {
        holder.setText(R.id.tv_time, data.getCreatetime2());
        holder.setText(R.id.tv_type, data.getMemo());
        // The amount is shown exactly as the string arrives, so any sign or formatting must
        // already be in money2.
        holder.setText(R.id.tv_value, data.getMoney2());

    }
}
