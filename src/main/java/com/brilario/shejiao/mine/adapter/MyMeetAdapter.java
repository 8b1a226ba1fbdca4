/*
 * Lists visit records, each showing the visitor's avatar, nickname and last visit time, plus one
 * action button whose meaning depends on the type given at construction. Type 1 offers viewing the
 * visitor's profile. Any other type toggles hiding oneself from that user. onBindViewHolder binds
 * each row and, when a listener exists, routes row and button taps to it together with the user
 * id.
 */
package com.brilario.shejiao.mine.adapter;

import android.content.Context;
import android.view.View;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.mine.model.MyMeetModel;

public class MyMeetAdapter extends BaseRvAdapter<MyMeetModel.MyMeetListModel> {

    private OnItemClickListener onItemClickListener;
    private int type;

    public MyMeetAdapter(Context mContext, int type) {
        super(mContext);
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_my_meet;
    }

    @Override
    protected void bindData(BaseViewHolder holder, MyMeetModel.MyMeetListModel data, int position) {
        // A record may carry no user. In that case the avatar gets an empty url and the name shows
        // the literal text "null".
        holder.setImage(R.id.iv_head, R.mipmap.icon_loading_head3x, data.getUser() == null ? "" : data.getUser().getAvatar2());
        holder.setText(R.id.tv_name, data.getUser() == null ? "null" : data.getUser().getNickname2());


        holder.setText(R.id.tv_time, "最近访问：" + data.getUpdatetime2());


        // not_see_id 0 means not hidden, so the button offers "对Ta隐身"; any other value offers
        // "取消隐身".
        if (type == 1) {
            holder.setText(R.id.tv_btn, "查看信息");
        } else {
            holder.setText(R.id.tv_btn, data.getNot_see_id() == 0 ? "对Ta隐身" : "取消隐身");
        }
    }

    /**
     * Listeners are attached only if one was set before binding. They capture this bind's position
     * and record.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        bindData(holder, dataList.get(position), position);
        final MyMeetModel.MyMeetListModel data = dataList.get(position);
        if (onItemClickListener != null) {
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });

            holder.setOnViewClickListener(R.id.tv_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a user there is no id to act on, so button taps on such rows do
                    // nothing.
                    if (data.getUser() == null) {
                        return;
                    }
                    if (type == 1) {
                        onItemClickListener.onBtnVisitClick(v, position, data.getUser().getId());
                    } else {
                        // visible is true only when not_see_id is 1, which is when the button
                        // reads "取消隐身".
                        onItemClickListener.onBtnSetVisibleClick(v, position, data.getUser().getId(), data.getNot_see_id() == 1 ? true : false);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onBtnSetVisibleClick(View v, int position, int userId, boolean visible);

        void onBtnVisitClick(View v, int position, int userId);
    }

}
