/*
 * Binds gift-ranking entries to item_gift_bang rows. Positions 0–2 get medal images, and any other
 * position hides the medal. An entry with no avatar shows a placeholder, an empty name and a send
 * button. Position 4 is special: with an avatar it shows a gift icon labelled "送礼" instead of the
 * user's own avatar. The send button reports to one OnSendClickListener, which must be set before
 * it is tapped.
 */
package com.brilario.shejiao.square.adapter;

import android.content.Context;
import android.view.View;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.square.model.GiftBangListModel;

public class GiftBangAdapter extends BaseRvAdapter<GiftBangListModel.UserArrBean> {
    private OnSendClickListener mOnSendClickListener;

    public GiftBangAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_gift_bang;
    }

    @Override
    protected void bindData(BaseViewHolder holder, GiftBangListModel.UserArrBean data, int position) {
        // This name may be overwritten below. Empty-avatar rows clear it, and position 4 with an
        // avatar sets "送礼".
        holder.setText(R.id.tv_name, data.getNickname());

        // Every branch sets the medal's visibility, because recycled rows would otherwise keep a
        // medal from an earlier position.
        if (position == 0) {
            holder.setImage(R.id.iv_paiming, R.mipmap.bang13);
            holder.setVisibility(R.id.iv_paiming, View.VISIBLE);
        } else if (position == 1) {
            holder.setImage(R.id.iv_paiming, R.mipmap.bang23);
            holder.setVisibility(R.id.iv_paiming, View.VISIBLE);
        } else  if (position == 2) {
            holder.setImage(R.id.iv_paiming, R.mipmap.bang33);
            holder.setVisibility(R.id.iv_paiming, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_paiming, View.GONE);
        }

        if (position == 4) {
            // A null or zero-length avatar counts as an empty slot.
            if (data.getAvatar2() == null || data.getAvatar2().length() == 0) {
                holder.setVisibility(R.id.tv_send_gift, View.VISIBLE);
                holder.setImage(R.id.iv_header, R.mipmap.bang_nodata);
                holder.setText(R.id.tv_name, "");

            } else {
                holder.setImage(R.id.iv_header, R.mipmap.icon_gift3x);
                holder.setText(R.id.tv_name, "送礼");
                holder.setVisibility(R.id.tv_send_gift, View.GONE);
            }
        } else {
            if (data.getAvatar2() == null || data.getAvatar2().length() == 0) {
                holder.setVisibility(R.id.tv_send_gift, View.VISIBLE);
                holder.setImage(R.id.iv_header, R.mipmap.bang_nodata);
                holder.setText(R.id.tv_name, "");

            } else {
                holder.setVisibility(R.id.tv_send_gift, View.GONE);
                holder.setImage(R.id.iv_header, data.getAvatar2());
                holder.setText(R.id.tv_name, data.getNickname());
            }
        }

        holder.setOnViewClickListener(R.id.tv_send_gift, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called directly, with no data passed, so all rows trigger the same action.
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
