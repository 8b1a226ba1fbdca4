/*
 * Shows coin packages with single selection. selected holds the chosen position, and setSelect
 * stores a new one and redraws every row. bindData gives the matching row the selected background,
 * and getSelectedItemData returns the model at that position.
 */
package com.brilario.shejiao.coin.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.coin.model.MyCoinModel;

public class CoinBuyAdapter extends BaseRvAdapter<MyCoinModel.CoinPrice> {
    /**
     * -1 matches no position, so no row is highlighted until setSelect is called.
     */
    private int selected = -1;

    public CoinBuyAdapter(Context mContext) {
        super(mContext);
    }


    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_my_coin_buy;
    }

    @Override
    protected void bindData(BaseViewHolder holder, MyCoinModel.CoinPrice data, int position) {

        holder.setText(R.id.tv_coin, "" + data.getMoney());
        holder.setText(R.id.tv_price, "￥" + data.getRmb());
        holder.setText(R.id.tv_price_original, "￥" + data.getRmb_line());
        // The original price is hidden when rmb_line is 0. For example, rmb_line 0 gives GONE, and
        // rmb_line 30 shows "￥30".
        holder.getView(R.id.tv_price_original).setVisibility(data.getRmb_line() == 0 ? View.GONE : View.VISIBLE);
        ((TextView) holder.getView(R.id.tv_price_original)).setPaintFlags(((TextView) holder.getView(R.id.tv_price_original)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (position == selected) {
            holder.getRootView().setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_my_coin_buy_selected));
        } else {
            holder.getRootView().setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_my_coin_buy));
        }
    }

    public void setSelect(int position) {
        this.selected = position;
        // A full refresh is needed because the previously selected row must also get its plain
        // background back.
        notifyDataSetChanged();
    }

    public MyCoinModel.CoinPrice getSelectedItemData() {
        // Looks up by position, so the result follows the current order of the list.
        return getData(selected);
    }


}
