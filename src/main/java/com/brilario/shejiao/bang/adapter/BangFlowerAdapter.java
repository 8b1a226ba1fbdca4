/*
 * Binds ranked user rows with nickname, avatar and flower total, and picks the rank badge from the
 * row position: the first three rows show an image and later rows show a number. It also holds an
 * optional send listener whose callback takes no arguments.
 */
package com.brilario.shejiao.bang.adapter;

import android.content.Context;
import android.view.View;

import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.bean.BangPartThreeBean;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;

public class BangFlowerAdapter extends BaseRvAdapter<BangPartThreeBean> {

    private OnSendClickListener mOnSendClickListener;

    public BangFlowerAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_bang_flower2;
    }

    @Override
    protected void bindData(BaseViewHolder holder, BangPartThreeBean data, int position) {
        holder.setText(R.id.tv_name, data.getNickname());
        holder.setImage(R.id.iv_header, data.getAvatar2());
        holder.setText(R.id.tv_num, data.getAll_flower());
        // Each branch sets the visibility of both badge views, because a recycled holder may still
        // carry the state of a row from the other group.
        if(position==0){
            holder.setImage(R.id.iv_paiming, R.mipmap.bang13);
            holder.setVisibility(R.id.iv_paiming, View.VISIBLE);
            holder.setVisibility(R.id.tv_paiming, View.GONE);
        }
        else if(position==1){
            holder.setImage(R.id.iv_paiming, R.mipmap.bang23);
            holder.setVisibility(R.id.iv_paiming, View.VISIBLE);
            holder.setVisibility(R.id.tv_paiming, View.GONE);
        }
        else if(position==2){
            holder.setImage(R.id.iv_paiming, R.mipmap.bang33);
            holder.setVisibility(R.id.iv_paiming, View.VISIBLE);
            holder.setVisibility(R.id.tv_paiming, View.GONE);
        }
        else{
            holder.setVisibility(R.id.iv_paiming, View.GONE);
            holder.setVisibility(R.id.tv_paiming, View.VISIBLE);
            // Rank text is one-based, so position 3 shows 4.
            holder.setText(R.id.tv_paiming,String.valueOf(position+1));
        }

    }

    /**
     * Stores the listener and replaces any earlier one.
     */
    public void setOnGiftClickListener(OnSendClickListener listener) {
        this.mOnSendClickListener = listener;
    }

    /**
     * The callback takes no arguments, so the receiver gets no row data.
     */
    public interface OnSendClickListener {
        void onSendClick();
    }
}
