/*
 * Shows a list of users on the chat screen, each with a name, a round avatar loaded by Glide and a
 * follow button whose look depends on the row's guan_id. Tapping the button calls guanzhu, which
 * sends a GET request with the global token and that row's id. When the server answers with code
 * "1", guanzhu flips the row's guan_id in the backing list and redraws, so getView then shows the
 * new state. The list passed in is kept by reference, so these flips are also visible through the
 * caller's list.
 */
package com.brilario.shejiao.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.chat.bean.ChatSearchBean;
import com.brilario.shejiao.radiobroadcast.IListener;
import com.brilario.shejiao.radiobroadcast.ListenerManager;
import com.brilario.shejiao.variable.Variable;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.bean.Returnstatus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 聊天页面关注用户
 */
public class ChatListViewAdapter extends BaseAdapter implements IListener {
    private Context context;
    private List<ChatSearchBean.ChatSearch> menus;
    /**
     * Holds the most recent parsed server reply; every guanzhu callback overwrites it.
     */
    private Returnstatus returnstatus;

    /**
     * A null list is replaced by an empty one so that getCount and getItem can use menus without
     * null checks; the adapter also registers itself with the shared ListenerManager as soon as it
     * is built.
     */
    public ChatListViewAdapter(Context context, List<ChatSearchBean.ChatSearch> menus) {
        ListenerManager.getInstance().registerListtener(this);
        this.context = context;
        this.menus = menus == null ? new ArrayList<ChatSearchBean.ChatSearch>() : menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public ChatSearchBean.ChatSearch getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A recycled row already carries its ViewHolder as its tag, so views are looked up only
        // when a row is first inflated.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chatadd, null);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_attention = (TextView) convertView.findViewById(R.id.tv_attention);
            vh.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final ChatSearchBean.ChatSearch item = getItem(position);
        vh.tv_name.setText(item.getNickname().toString());
        // Only guan_id "1" gives the grey "已关注" style; any other value, including "0", gives the
        // "关注" style. guan_id must not be null here.
        if (item.getGuan_id().equals("1")) {
            vh.tv_attention.setText("已关注");
            vh.tv_attention.setTextColor(context.getResources().getColor(R.color.textBlackB3));
            vh.tv_attention.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_attention_yet));
        } else {
            vh.tv_attention.setText("关注");
            vh.tv_attention.setTextColor(context.getResources().getColor(R.color.textWhite));
            vh.tv_attention.setBackground(context.getResources().getDrawable(R.drawable.shape_btn_attention));

        }
        Glide.with(context).load(item.getAvatar()).into(vh.iv_head);
        // The listener is set again on every bind so that it captures the item and position
        // currently shown in this recycled view.
        vh.tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guanzhu(item.getId(), position);
            }
        });
        return convertView;
    }


    private class ViewHolder {
        private TextView tv_attention, tv_name;
        private CircleImageView iv_head;
    }

    @Override
    public void notifyAllActivity(String msg) {

    }

    /**
     * 切换关注状态
     */
    private void guanzhu(String user_id, final int position) {
        // The request runs asynchronously; position is fixed at click time, so the reply changes
        // whichever row is at that index when it arrives.
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("token", Config.Token);
        params.put("user_id", user_id);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                if (!TextUtils.isEmpty(t) && t != null) {
                    returnstatus = new Gson().fromJson(t, new TypeToken<Returnstatus>() {
                    }.getType());
                    if (returnstatus != null) {
                        // Code "1" marks success; for any other code only the server message is
                        // toasted and the row is left unchanged.
                        if (returnstatus.getCode().equals("1")) {
                            // Only "1" and "0" are swapped; any other guan_id stays as it is,
                            // although the list is still redrawn and the message toasted.
                            if (menus.get(position).getGuan_id().equals("1")) {
                                menus.get(position).setGuan_id("0");
                            } else if (menus.get(position).getGuan_id().equals("0")) {
                                menus.get(position).setGuan_id("1");
                            }
                           notifyDataSetChanged();
                            Toast.makeText(context, returnstatus.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, returnstatus.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request adds nothing beyond the base callback, so the user sees no
                // toast and the row keeps its state.
                super.onFailure(t, errorNo, strMsg);
            }
        };
        finalHttp.get(Variable.address_guan, params, ajaxCallBack);
    }
}
