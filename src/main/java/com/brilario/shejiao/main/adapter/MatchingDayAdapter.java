/*
 * Renders each day entry as a pill whose text is the day number followed by the 日CP suffix, so a
 * day value of 7 displays as 7日CP. The item's select flag picks white text on one background or
 * cyan text on another.
 */
package com.brilario.shejiao.main.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.shejiao.R;
import com.brilario.shejiao.main.dean.MatchDayBean;

import java.util.List;

public class MatchingDayAdapter extends BaseQuickAdapter<MatchDayBean.DataBean, BaseViewHolder> {
    public MatchingDayAdapter(int layoutResId, List<MatchDayBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchDayBean.DataBean item) {
//设置文本

        helper.setText(R.id.tv_name, String.valueOf(item.getDay()) + "日CP");
        TextView tv_name = helper.itemView.findViewById(R.id.tv_name);
        // Both branches set colour and background so a recycled row never keeps the styling of the
        // item it showed before.
        if (item.isSelect()) {
            tv_name.setTextColor(Color.parseColor("#ffffff"));
            tv_name.setBackgroundResource(R.drawable.shape_bg_hometag6);
        } else {
            tv_name.setTextColor(Color.parseColor("#32D4EB"));
            tv_name.setBackgroundResource(R.drawable.shape_bg_hometag4);
        }
    }
}
