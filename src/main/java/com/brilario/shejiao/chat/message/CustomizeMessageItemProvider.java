/*
 * Renders one custom chat message type as a row in the RongCloud IM kit's conversation list.
 * newView inflates the row layout, caches its child views in a ViewHolder stored as the view's
 * tag, and keeps the inflating Context in a field. bindView later uses that Context for image
 * loading and for the gift tap. bindView branches on the message's custom type: "1" shows a gift
 * parsed from the extra JSON, "2" shows a fixed match banner, and any other value, null included,
 * is read as a general message with text and an image URL. In every branch, whether the sender is
 * the logged-in user decides which of the two image views is shown.
 */
package com.brilario.shejiao.chat.message;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.chat.ConversationActivity;
import com.brilario.shejiao.login.bean.GiftBean;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.ImageUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = CustomizeMessage.class, showReadState = true, showProgress = false)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {

    /**
     * Set in newView and read later by bindView and the gift click listener, so it holds whichever
     * context was last passed to newView.
     */
    Context context;
    /**
     * Looked up once in newView and attached as the row's tag, so bindView can reach the child
     * views without calling findViewById again.
     */
    class ViewHolder {
        TextView message;
        TextView tv_see;
        LinearLayout ll_gift;
        ImageView iv_gift;
        ImageView iv_gift2;
        LinearLayout ll_content;
    }

    @Override
    public void bindView(View v, int position, CustomizeMessage data, UIMessage uiMessage) {
        // Assumes v was created by newView; any other view would have no ViewHolder tag here.
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        // Rows are recycled, so a listener left over from an earlier gift row is cleared first;
        // only the gift branch installs a new one.
        viewHolder.ll_gift.setOnClickListener(null);

        DebugLog.e("dfdcegvgg==="+data.getCustomType());
        // The null check comes first, so a message without a type skips both type checks and falls
        // to the general branch instead of failing on equals.
        if (data.getCustomType()!=null&&data.getCustomType().equals("1")){//礼物
            Gson gson=new Gson();
            // The extra is expected to hold GiftBean JSON; bean is final so the click listener
            // below can capture it.
            final GiftBean bean=gson.fromJson(data.getExtra(),GiftBean.class);
            viewHolder.message.setText("赠送了"+bean.getName());
            viewHolder.message.setTextColor(Color.parseColor("#232323"));
            viewHolder.tv_see.setVisibility(View.VISIBLE);
            // Compares the sender id with the logged-in user's id as a string, e.g. USER_ID 42
            // matches "42"; the user's own messages use iv_gift2 and everyone else's use iv_gift.
            if (data.getUserInfo().getUserId().equals(String.valueOf(Config.USER_ID))){
                viewHolder.iv_gift2.setVisibility(View.VISIBLE);
                viewHolder.iv_gift.setVisibility(View.GONE);
                RequestOptions options = new RequestOptions();
                Glide.with(context).load(bean.getImage2()).apply(options)
                        .into(viewHolder.iv_gift2);
            }else {
                viewHolder.iv_gift2.setVisibility(View.GONE);
                viewHolder.iv_gift.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions();
                Glide.with(context).load(bean.getImage2()).apply(options)
                        .into(viewHolder.iv_gift);
            }
            // A tap asks the hosting ConversationActivity to play the gift animation; when the row
            // lives in any other context the tap does nothing.
            viewHolder.ll_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof ConversationActivity) {
                        ((ConversationActivity) context).loadAnimation(bean.getGif_image2());
                    }
                }
            });
            // Each branch sets its own background and tv_see visibility, because a recycled row
            // keeps whatever the previous branch left there.
            viewHolder.ll_content.setBackgroundResource(R.drawable.shape_bg_white_r4);
        }else if (data.getCustomType()!=null&&data.getCustomType().equals("2")){
            viewHolder.tv_see.setVisibility(View.GONE);
            viewHolder.message.setText("CP匹配成功");
            viewHolder.message.setTextColor(Color.parseColor("#ffffff"));
            if (data.getUserInfo().getUserId().equals(String.valueOf(Config.USER_ID))){
                viewHolder.iv_gift2.setVisibility(View.VISIBLE);
                viewHolder.iv_gift.setVisibility(View.GONE);
                // The match banner uses a bundled drawable rather than a URL from the message.
                ImageUtil.loadImage(context,viewHolder.iv_gift2,R.mipmap.icon_im_cpq);
            }else {
                viewHolder.iv_gift2.setVisibility(View.GONE);
                viewHolder.iv_gift.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(context,viewHolder.iv_gift,R.mipmap.icon_im_cpq);
            }
            viewHolder.ll_content.setBackgroundResource(R.drawable.shape_bg_pink_r4);
        }else {//自定義消息類型
            Gson gson=new Gson();
            // Reached for every type other than "1" and "2", so the extra must then hold
            // CustomizeGeneralMessage JSON.
            CustomizeGeneralMessage customizeGeneralMessage=gson.fromJson(data.getExtra(),CustomizeGeneralMessage.class);
            DebugLog.e("customizeGeneralMessage==="+customizeGeneralMessage.toString());
            viewHolder.tv_see.setVisibility(View.GONE);
            viewHolder.message.setText(customizeGeneralMessage.getContent());
            viewHolder.message.setTextColor(Color.parseColor("#232323"));
            if (data.getUserInfo().getUserId().equals(String.valueOf(Config.USER_ID))){
                viewHolder.iv_gift2.setVisibility(View.VISIBLE);
                viewHolder.iv_gift.setVisibility(View.GONE);
                ImageUtil.loadImage(context,viewHolder.iv_gift2,customizeGeneralMessage.getImgUrl());
            }else {
                viewHolder.iv_gift2.setVisibility(View.GONE);
                viewHolder.iv_gift.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(context,viewHolder.iv_gift,customizeGeneralMessage.getImgUrl());
            }
            viewHolder.ll_content.setBackgroundResource(R.drawable.shape_bg_white_r4);
        }

    }

    @Override
    public Spannable getContentSummary(CustomizeMessage data) {
        return null;
    }

    /**
     * Whole-row clicks do nothing; the only tap handling is the ll_gift listener set in bindView.
     */
    @Override
    public void onItemClick(View view, int i, CustomizeMessage data, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, CustomizeMessage data, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent, so the root's layout params from the XML are not resolved
        // against group.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_imsystemaddfriend, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.message = (TextView) view.findViewById(R.id.id_sys_title);
        viewHolder.tv_see= (TextView) view.findViewById(R.id.tv_see);
        viewHolder.iv_gift= (ImageView) view.findViewById(R.id.iv_gift);
        viewHolder.iv_gift2= (ImageView) view.findViewById(R.id.iv_gift2);
        viewHolder.ll_gift= (LinearLayout) view.findViewById(R.id.ll_gift);
        viewHolder.ll_content= (LinearLayout) view.findViewById(R.id.ll_content);
        view.setTag(viewHolder);
        // Overwritten on every call, and bindView depends on it, so newView must run at least once
        // before any bindView on this provider.
        this.context=context;
        return view;
    }
}
