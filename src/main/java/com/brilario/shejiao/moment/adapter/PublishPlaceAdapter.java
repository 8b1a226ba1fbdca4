/*
 * Shows one row per PlaceModel with its name in tv_name. PlaceDialog fills it, with its own fixed
 * entry first, and handles row clicks itself.
 */
package com.brilario.shejiao.moment.adapter;

import android.content.Context;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.moment.model.PlaceModel;

public class PublishPlaceAdapter extends BaseRvAdapter<PlaceModel> {

    public PublishPlaceAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_publish_place;
    }

    @Override
    protected void bindData(BaseViewHolder holder, PlaceModel data, int position) {
        holder.setText(R.id.tv_name, data.getName());
    }
}
