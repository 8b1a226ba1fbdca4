/*
 * Shows a list of City items with BaseQuickAdapter, writing each city's name into the row's
 * member_name TextView. setPostion stores a selected index and redraws the list.
 */
package com.brilario.shejiao.login.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.shejiao.R;
import com.brilario.shejiao.login.bean.City;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<City, BaseViewHolder> {

    /**
     * Starts at -1 until setPostion is called.
     */
    private int postion = -1;

    public CityAdapter(int layoutResId, List<City> data) {
        super(layoutResId, data);
    }

    public void setPostion(int postion) {
        this.postion = postion;
        // Redraws every row, not just the changed one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, City item) {
        TextView member_name = helper.itemView.findViewById(R.id.member_name);


        member_name.setText(item.getName());
    }
}
