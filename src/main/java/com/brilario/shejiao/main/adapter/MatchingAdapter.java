/*
 * Renders each match tag as a pill of text whose look follows the item's select flag. Because
 * BaseQuickAdapter restyles a row only when convert runs, changing an item's flag shows only after
 * the adapter is notified.
 */
package com.brilario.shejiao.main.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.shejiao.R;
import com.brilario.shejiao.main.dean.MatchBean;

import java.util.List;

public class MatchingAdapter extends BaseQuickAdapter<MatchBean.DataBean.InfoBean, BaseViewHolder> {

    public MatchingAdapter(int layoutResId, List<MatchBean.DataBean.InfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchBean.DataBean.InfoBean item) {
        TextView tv_name = helper.itemView.findViewById(R.id.tv_name);
        helper.setText(R.id.tv_name, item.getName());

        // Both branches set the text colour and the background, because a recycled row would
        // otherwise keep the previous item's styling.
        if (item.isSelect()) {
            tv_name.setTextColor(Color.parseColor("#ffffff"));
            tv_name.setBackgroundResource(R.drawable.shape_bg_hometag6);
        } else {
            tv_name.setTextColor(Color.parseColor("#32D4EB"));
            tv_name.setBackgroundResource(R.drawable.shape_bg_hometag4);
        }
    }
}
