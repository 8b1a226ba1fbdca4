/*
 * Binds each LoveTongBean from a match response to a list row showing an avatar and a name.
 * BaseQuickAdapter calls convert once for each row it displays.
 */
package com.brilario.shejiao.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.shejiao.R;
import com.brilario.shejiao.main.dean.GetMatchingBean;

import java.util.List;

public class LoveTongAdapter extends BaseQuickAdapter<GetMatchingBean.DataBean.LoveTongBean, BaseViewHolder> {


    public LoveTongAdapter(int layoutResId, List<GetMatchingBean.DataBean.LoveTongBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMatchingBean.DataBean.LoveTongBean item) {
        ImageView iv = helper.itemView.findViewById(R.id.iv_header);
        TextView view = helper.itemView.findViewById(R.id.tv_name);
        RequestOptions requestOptions = new RequestOptions();
        // Glide is asked to load even when the image path is null or empty. The check below then
        // hides the avatar, and because INVISIBLE is used rather than GONE, the row keeps the
        // avatar's space.
        Glide.with(mContext).load(item.getImg()).apply(requestOptions).into(iv);
//        设置文本
        helper.setText(R.id.tv_name, item.getName());
        if (item.getImg() == null || item.getImg().length() == 0) {
            iv.setVisibility(View.INVISIBLE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
    }
}
