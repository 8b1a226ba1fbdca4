/*
 * Binds suggested goods to a RecyclerView with the empty view turned off, showing only each item's
 * price and image; the item's name is not displayed.
 */
package com.brilario.shejiao.integral.adapter;

import android.content.Context;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseEmptyRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.integral.entity.GoodsListData;

public class ShopSuggestAdapter extends BaseEmptyRvAdapter<GoodsListData.GoodsListItem> {


    public ShopSuggestAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected boolean isEmptyEnable() {
        return false;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_shop_suggest;
    }

    @Override
    protected void bindData(BaseViewHolder holder, GoodsListData.GoodsListItem data, int position) {
        holder.setText(R.id.tv_price, data.getPrice());
        holder.setImage(R.id.iv_image, data.getImg());
    }

}
