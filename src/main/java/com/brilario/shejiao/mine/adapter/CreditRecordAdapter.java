/*
 * Shows credit score history rows, each with its memo, formatted creation time and score change
 * text taken from the model's display getters.
 */
package com.brilario.shejiao.mine.adapter;

import android.content.Context;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.mine.model.CreditRecordModel;

public class CreditRecordAdapter extends BaseRvAdapter<CreditRecordModel> {
    public CreditRecordAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_credit_history;
    }

    @Override
    protected void bindData(BaseViewHolder holder, CreditRecordModel data, int position) {
        holder.setText(R.id.tv_content, data.getMemo());
        holder.setText(R.id.tv_time, data.getCreatetime2());
        holder.setText(R.id.tv_score, data.getXin_fen2());
    }
}
