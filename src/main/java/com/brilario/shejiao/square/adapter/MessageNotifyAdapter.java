/*
 * Binds each notification's text and time into an item_message_notify row, with no click handling.
 */
package com.brilario.shejiao.square.adapter;

import android.content.Context;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.square.model.MessageNotifyModel;

public class MessageNotifyAdapter extends BaseRvAdapter<MessageNotifyModel> {
    public MessageNotifyAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_message_notify;
    }

    @Override
    protected void bindData(BaseViewHolder holder, MessageNotifyModel data, int position) {

        holder.setText(R.id.tv_content,data.getCnt());
        holder.setText(R.id.tv_time,data.getFa_time());

    }
}
