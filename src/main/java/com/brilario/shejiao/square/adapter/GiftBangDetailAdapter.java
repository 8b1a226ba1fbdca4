/*
 * Binds the full gift ranking to item_gift_bang_detail rows. Each row shows name, avatar and a
 * rank, then the user's total followed by "推荐力". The send button is hidden on the current user's
 * own row. Positions 0–2 show medal images. Later rows show a 1-based number. Taps on the send
 * button go to one OnSendClickListener, which must be set first.
 */
package com.brilario.shejiao.square.adapter;

import android.content.Context;
import android.view.View;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.square.model.GiftBangListModel;

public class GiftBangDetailAdapter extends BaseRvAdapter<GiftBangListModel.UserArrBean> {
    private OnSendClickListener mOnSendClickListener;

    public GiftBangDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_gift_bang_detail;
    }

    @Override
    protected void bindData(BaseViewHolder holder, GiftBangListModel.UserArrBean data, int position) {
        holder.setText(R.id.tv_name, data.getNickname());
        holder.setImage(R.id.iv_header, data.getAvatar2());

        // INVISIBLE, not GONE, keeps the button's space so the row layout matches the others.
        if (data.getId() == Config.USER_ID) {
            holder.setVisibility(R.id.tv_send_gift, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.tv_send_gift, View.VISIBLE);
        }

        // Each branch sets both the medal and the number view, because a recycled row may come
        // from the other kind of position.
        if (position == 0) {
            holder.setImage(R.id.iv_paiming, R.mipmap.bang13);
            holder.setVisibility(R.id.iv_paiming, View.VISIBLE);
            holder.setVisibility(R.id.tv_paiming, View.GONE);
        } else if (position == 1) {
            holder.setImage(R.id.iv_paiming, R.mipmap.bang23);
            holder.setVisibility(R.id.iv_paiming, View.VISIBLE);
            holder.setVisibility(R.id.tv_paiming, View.GONE);
        } else if (position == 2) {
            holder.setImage(R.id.iv_paiming, R.mipmap.bang33);
            holder.setVisibility(R.id.iv_paiming, View.VISIBLE);
            holder.setVisibility(R.id.tv_paiming, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_paiming, View.GONE);
            holder.setVisibility(R.id.tv_paiming, View.VISIBLE);
            // The rank shown is position + 1, so position 3 reads "4".
            holder.setText(R.id.tv_paiming, String.valueOf(position+1));
        }

        holder.setText(R.id.tv_tuijianli, data.getUser_all_money()+ "推荐力");

        holder.setOnViewClickListener(R.id.tv_send_gift, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same callback with no row data, so the listener can't tell which row was
                // tapped.
                mOnSendClickListener.onSendClick();
            }
        });
    }

    public void setOnGiftClickListener(OnSendClickListener listener) {
        mOnSendClickListener = listener;
    }

    public interface OnSendClickListener {
        void onSendClick();
    }
}
