/*
 * Lists PopMenuModel text entries and marks at most one row, the chosen position, with the theme
 * text color and a visible check icon, leaving all other rows grey with the icon gone.
 */
package com.brilario.shejiao.gameplay.adapter;

import android.content.Context;
import android.view.View;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.gameplay.model.PopMenuModel;

public class PopMenuAdapter extends BaseRvAdapter<PopMenuModel> {

    /**
     * Index of the marked row; -1 matches no position, so nothing is marked at first.
     */
    private int selection = -1;

    public PopMenuAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_pop_menu;
    }

    @Override
    protected void bindData(BaseViewHolder holder, PopMenuModel data, int position) {
        holder.setText(R.id.tv_menu, data.getMenu());
        if (position == selection) {
            holder.setTextColor(R.id.tv_menu, mContext.getResources().getColor(R.color.textTheme));
            holder.setVisibility(R.id.iv_check, View.VISIBLE);
        } else {
            holder.setTextColor(R.id.tv_menu, mContext.getResources().getColor(R.color.textBlackB2));
            holder.setVisibility(R.id.iv_check, View.GONE);
        }
    }

    /**
     * Reads the label at the stored index, so call it only after setSelection has been given an
     * index inside the list; at -1 the list lookup fails.
     */
    public String getSelectionString() {
        return dataList.get(selection).getMenu();
    }

    /**
     * A full refresh is needed because both the previously marked row and the new one must be
     * redrawn.
     */
    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }
}
