/*
 * Lists blocked users by nickname and avatar, and routes taps on a row or on its remove button to
 * an OnItemClickListener. It replaces the base onBindViewHolder so that binding and listener
 * wiring happen in one step. Click handling therefore depends on the listener already being
 * present when a row is bound.
 */
package com.brilario.shejiao.mine.adapter;

import android.content.Context;
import android.view.View;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.mine.model.BlacklistModel;

public class BlacklistAdapter extends BaseRvAdapter<BlacklistModel> {

    private OnItemClickListener onItemClickListener;

    public BlacklistAdapter(Context mContext) {
        super(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_blacklist;
    }

    @Override
    protected void bindData(BaseViewHolder holder, BlacklistModel data, int position) {
        holder.setText(R.id.tv_name, data.getNickname());
        holder.setImage(R.id.iv_head, R.mipmap.icon_loading_head3x, data.getAvatar2());
    }

    /**
     * Listeners are attached only when a listener is already set, so rows bound before
     * setOnItemClickListener get none until they are bound again. Both handlers capture the
     * position from bind time.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        bindData(holder, dataList.get(position), position);

        if(onItemClickListener != null){
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view, position);
                }
            });

            holder.getView(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onRemoveClick(view, position);
                }
            });
        }
    }

    /**
     * The caller receives only the view and the row position, and decides what a remove means,
     * such as dropping that entry from the list.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
        void onRemoveClick(View view, int position);
    }

}
