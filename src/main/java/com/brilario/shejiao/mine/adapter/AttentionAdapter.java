/*
 * Renders each followed or following user as a row with name, avatar, a join-days and moments
 * count line, and a follow button whose look depends on guan_id. Rows are laid out from
 * item_attention and filled per position by bindData. Taps go to one OnAttentionClickListener.
 * Both click paths call it directly, so it must be set before any row can be tapped.
 */
package com.brilario.shejiao.mine.adapter;

import android.content.Context;
import android.view.View;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.mine.model.AttentionModel;

public class AttentionAdapter extends BaseRvAdapter<AttentionModel> {

    private OnAttentionClickListener onAttentionClickListener;
    private int type;

    public AttentionAdapter(Context mContext, int type) {
        super(mContext);
        this.type = type;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_attention;
    }

    @Override
    protected void bindData(BaseViewHolder holder, AttentionModel data, int position) {
        holder.setText(R.id.tv_name, data.getNickname2());
        holder.setImage(R.id.iv_head, R.mipmap.icon_loading_head3x, data.getAvatar2());
        // Builds the info line as "<join_day>天，<look_num>条瞬间", e.g. join_day 12 and look_num 5
        // give "12天，5条瞬间".
        holder.setText(R.id.tv_info, data.getJoin_day() + "天，" + data.getLook_num() + "条瞬间");

        // guan_id 1 counts as already followed and gets grey text on the "yet" background. Any
        // other value shows the white "关注" prompt.
        if (data.getGuan_id() == 1) {
            holder.setTextColor(R.id.tv_attention, "已关注", mContext.getResources().getColor(R.color.textBlackB3));
            holder.setViewBackground(R.id.tv_attention, mContext.getResources().getDrawable(R.drawable.shape_btn_attention_yet));
        } else {
            holder.setTextColor(R.id.tv_attention, "关注", mContext.getResources().getColor(R.color.textWhite));
            holder.setViewBackground(R.id.tv_attention, mContext.getResources().getDrawable(R.drawable.shape_btn_attention));
        }

        holder.setOnViewClickListener(R.id.tv_attention, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the follow state read at tap time, so the caller learns whether this tap
                // should unfollow (true) or follow (false).
                onAttentionClickListener.onAttentionClick(position, data.getGuan_id() == 1);
            }
        });

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAttentionClickListener.onItemClick(position, data);
            }
        });
    }

    public void setOnAttentionClickListener(OnAttentionClickListener onAttentionClickListener) {
        this.onAttentionClickListener = onAttentionClickListener;
    }

    /**
     * A tap on the row hands over the whole model, while a tap on the button hands over only its
     * follow state.
     */
    public interface OnAttentionClickListener {
        void onItemClick(int position, AttentionModel data);

        void onAttentionClick(int position, boolean isAttention);
    }
}
