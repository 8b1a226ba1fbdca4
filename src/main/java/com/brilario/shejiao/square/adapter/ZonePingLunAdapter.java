/*
 * Lists comments with an avatar, a name and text, and lets at most one row at a time show an
 * action bar. A long-press on a comment's text stores that row's adapter position in postion and
 * redraws every row; convert then shows ll_opt only on the row whose position matches and hides it
 * elsewhere. setPostion sets the same field from outside, and -1 selects no row.
 */
package com.brilario.shejiao.square.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.shejiao.R;
import com.brilario.shejiao.square.bean.ZoneListEntity;
import com.brilario.shejiao.view.CircleImageView;

import java.util.List;

public class ZonePingLunAdapter extends BaseQuickAdapter<ZoneListEntity.DataBeanX.DataBean, BaseViewHolder> {
    /**
     * Position of the row whose ll_opt is shown; -1, the starting value, matches no bound row.
     */
    private int postion = -1;
    public ZonePingLunAdapter(int layoutResId, List<ZoneListEntity.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * 设置当前显示操作栏的item位置
     */
    public void setPostion(int postion) {
        this.postion = postion;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ZoneListEntity.DataBeanX.DataBean item) {
        CircleImageView iv = helper.itemView.findViewById(R.id.iv_header);
        TextView tv_content = helper.itemView.findViewById(R.id.tv_content);
        RelativeLayout ll_opt = helper.itemView.findViewById(R.id.ll_opt);

        RequestOptions requestOptions = new RequestOptions();
        Glide.with(mContext)
                .load(item.getUrl())
                .apply(requestOptions)
                .into(iv);

        // The like, tv_fuzhi and tv_jubao views are registered so their taps reach the adapter's
        // child click listener.
        helper.setText(R.id.tv_name, ""+item.getUser().getName())
                .setText(R.id.tv_content, item.getDescribe())
                .addOnClickListener(R.id.iv_zan)
                .addOnClickListener(R.id.tv_fuzhi)
                .addOnClickListener(R.id.tv_jubao);


        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                postion = helper.getAdapterPosition();
                notifyDataSetChanged();
                // Returning false leaves the long-press unconsumed, so other long-click handling
                // on the view can still run.
                return false;
            }
        });

        // Both branches set visibility because rows are recycled; without the GONE branch a reused
        // row could keep a stale action bar.
        if (postion == helper.getAdapterPosition()){
            ll_opt.setVisibility(View.VISIBLE);
        }else {
            ll_opt.setVisibility(View.GONE);
        }
    }
}
