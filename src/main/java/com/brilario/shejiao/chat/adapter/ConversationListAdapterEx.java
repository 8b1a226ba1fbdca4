package com.brilario.shejiao.chat.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilario.shejiao.R;
import com.brilario.shejiao.chat.bean.ChartListStatusBean;
import com.brilario.shejiao.util.GetMyBeiUtil;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * The chat tab's conversation rows: the partner's portrait (clickable), the row text (remark name
 * first), and the CP mark on the row of the user's running CP partner.
 */
public class ConversationListAdapterEx extends ConversationListAdapter {

    public interface OnPortraitItemClick {
        void onPortraitItemClick(View view, UIConversation uiConversation);

        boolean onPortraitItemLongClick(View view, UIConversation uiConversation);
    }

    private OnPortraitItemClick onPortraitItemClick;
    private ChartListStatusBean chatState;

    public ConversationListAdapterEx(Context context) {
        super(context);
    }

    public void setOnPortraitItemClick(OnPortraitItemClick onPortraitItemClick) {
        this.onPortraitItemClick = onPortraitItemClick;
    }

    public void setChatState(ChartListStatusBean chatState) {
        this.chatState = chatState;
        notifyDataSetChanged();
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        ImageView portrait = new ImageView(context);
        row.addView(portrait, new LinearLayout.LayoutParams(size, size));
        row.addView(super.newView(context, position, group), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView cp = new ImageView(context);
        cp.setImageResource(R.mipmap.icon_im_cp);
        row.addView(cp, new LinearLayout.LayoutParams(size / 2, size / 2));
        return row;
    }

    @Override
    protected void bindView(View v, int position, final UIConversation data) {
        LinearLayout row = (LinearLayout) v;
        ImageView portrait = (ImageView) row.getChildAt(0);
        Glide.with(portrait).load(data.getIconUrl()).into(portrait);
        portrait.setOnClickListener(view -> {
            if (onPortraitItemClick != null) {
                onPortraitItemClick.onPortraitItemClick(view, data);
            }
        });
        portrait.setOnLongClickListener(view -> onPortraitItemClick != null && onPortraitItemClick.onPortraitItemLongClick(view, data));
        // the remark name stored by the chat tab (MYBEI) stands in place of the partner's name
        String remark = GetMyBeiUtil.getInstance().getMyBei(data.getConversationTargetId());
        int n = data.getUnReadMessageCount();
        ((TextView) row.getChildAt(1)).setText((remark.length() > 0 ? remark : data.getUIConversationTitle())
                + (n > 0 ? " (" + n + ")" : "") + "\n" + data.getConversationContent());
        boolean isCp = chatState != null && chatState.getData() != null && chatState.getData().getCp_id() > 0
                && data.getConversationTargetId().equals(chatState.getData().getUser_id());
        row.getChildAt(2).setVisibility(isCp ? View.VISIBLE : View.GONE);
    }
}
