/*
 * Binds interaction messages to item_message_interact rows: sender avatar, name, time and content.
 * A type code picks a caption, and the read flag picks the colours. Type 1 means "@了我", 2 a reply,
 * 3 a comment and 4 a like. Unread rows also tint "我" in the caption.
 */
package com.brilario.shejiao.square.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.square.model.MessageInteractModel;
import com.brilario.shejiao.util.StringFormatUtil;

public class MessageInteractAdapter extends BaseRvAdapter<MessageInteractModel> {
    public MessageInteractAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_message_interact;
    }

    @Override
    protected void bindData(BaseViewHolder holder, MessageInteractModel data, int position) {
        TextView tv_name = holder.getView(R.id.tv_name);
        holder.setImage(R.id.iv_head,data.getUser().getAvatar2());
        holder.setText(R.id.tv_name,data.getUser().getNickname2());
        holder.setText(R.id.tv_time,data.getFa_time());
        holder.setText(R.id.tv_message_content,data.getCnt());



        // Any type outside 1–4 leaves the caption empty.
        String messageTitle ="";
        if(data.getType() == 1){
            messageTitle = "@了我";
        }else if(data.getType() == 2){
            messageTitle = "回复我：";
        }else if(data.getType() == 3){
            messageTitle = "评论了我：";
        }else if(data.getType() == 4){
            messageTitle = "点赞了我";
        }
        TextView tv_message = holder.getView(R.id.tv_message);
        TextView tv_message_content = holder.getView(R.id.tv_message_content);

        // Only the string "1" counts as read. Read rows show the plain caption and grey text.
        if(data.getRead().equals("1")){
            tv_message.setTextColor(Color.parseColor("#c5c5cc"));
            tv_name.setTextColor(Color.parseColor("#c5c5cc"));
            tv_message.setText(messageTitle);
            tv_message_content.setTextColor(Color.parseColor("#c5c5cc"));
        }else {
            tv_message.setTextColor(Color.parseColor("#302F47"));
            tv_name.setTextColor(Color.parseColor("#302F47"));
            // Unread rows get dark text and a caption with "我" in the theme colour. For example,
            // "回复我：" has only its "我" tinted.
            SpannableString spannableString = StringFormatUtil.getHighLightKeyWord(mContext.getResources().getColor(R.color.textTheme), messageTitle, "我");
            tv_message.setText(spannableString);
            tv_message_content.setTextColor(Color.parseColor("#302F47"));
        }

    }
}
