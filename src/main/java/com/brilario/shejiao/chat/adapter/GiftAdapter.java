/*
 * Binds gift entries through BaseQuickAdapter, showing each gift's name, its price followed by
 * "金币", and an image loaded from image2. A gift whose check flag is set gets a themed border, and
 * any other gift gets a plain white background.
 */
package com.brilario.shejiao.chat.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.shejiao.R;
import com.brilario.shejiao.login.bean.GiftListBean;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<GiftListBean.DataBean, BaseViewHolder> {
    /**
     * -1 is the starting value; setPostion stores a new index and redraws every row.
     */
    private int postion = -1;

    public GiftAdapter(int layoutResId, List<GiftListBean.DataBean> data) {
        super(layoutResId, data);
    }

    public void setPostion(int postion) {
        this.postion = postion;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, GiftListBean.DataBean item) {
        RelativeLayout rl_item = helper.itemView.findViewById(R.id.rl_item);
        TextView tv_name = helper.itemView.findViewById(R.id.tv_name);
        tv_name.setText(item.getName());
        TextView tv_price = helper.itemView.findViewById(R.id.tv_price);
        ImageView iv_gift = helper.itemView.findViewById(R.id.iv_gift);
        tv_price.setText(item.getMoney() + "金币");

        RequestOptions options = new RequestOptions();
        Glide.with(mContext).load(item.getImage2()).apply(options).into(iv_gift);

        // The highlight follows each item's own check flag rather than postion, so the caller must
        // set these flags for a selection to show.
        if (item.isCheck()) {
            rl_item.setBackgroundResource(R.drawable.shape_white_theme_side);
        } else {
            rl_item.setBackgroundResource(R.drawable.shape_bg_white);
        }
    }
}
