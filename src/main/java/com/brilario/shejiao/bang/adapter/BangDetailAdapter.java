/*
 * Fills each ranking row with the user's rank number, name, avatar and flower count, using the
 * quick-adapter base, which calls convert once for each bound row.
 */
package com.brilario.shejiao.bang.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.bean.RankDetailBean;

import java.util.List;

public class BangDetailAdapter extends BaseQuickAdapter<RankDetailBean.OtherUserBean, BaseViewHolder> {
    public BangDetailAdapter(int layoutResId, List<RankDetailBean.OtherUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankDetailBean.OtherUserBean item) {
        // The shown rank is offset by four, so adapter position 0 shows 4 and position 5 shows 9.
        // The empty-string prefix turns the number into text.
        helper.setText(R.id.tv_position, "" + (helper.getAdapterPosition() + 4));
        helper.setText(R.id.tv_name, item.getName());
        ImageView iv_header = (ImageView) helper.itemView.findViewById(R.id.iv_header);
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(mContext).load(item.getAvatar2()).apply(requestOptions).into(iv_header);
        helper.setText(R.id.tv_num, "" + item.getFlower_num2());
    }
}
