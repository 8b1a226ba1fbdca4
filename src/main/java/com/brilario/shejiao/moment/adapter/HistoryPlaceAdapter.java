/*
 * Lists earlier place entries, one row of item_publish_history_place per HistoryPlaceModel,
 * writing only the model's area text into tv_place; no click handling is set up here.
 */
package com.brilario.shejiao.moment.adapter;

import android.content.Context;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.moment.model.HistoryPlaceModel;

//地址历史记录
public class HistoryPlaceAdapter extends BaseRvAdapter<HistoryPlaceModel> {

    public HistoryPlaceAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_publish_history_place;
    }

    @Override
    protected void bindData(BaseViewHolder holder, HistoryPlaceModel data, int position) {
        holder.setText(R.id.tv_place, data.getArea());
    }
}
