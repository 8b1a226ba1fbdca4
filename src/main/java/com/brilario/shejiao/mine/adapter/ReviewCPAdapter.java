/*
 * Lists DataBean entries as rows with the user's nickname, avatar, a start time and an optional
 * type label. Tapping a row opens a RongIM private chat with that user. getView reuses rows
 * through a ViewHolder stored in the view's tag and attaches a fresh click handler on every bind.
 */
package com.brilario.shejiao.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilario.shejiao.R;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.bean.DataBean;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class ReviewCPAdapter extends BaseAdapter {
    private Context context;
    private List<DataBean> menus;

    public ReviewCPAdapter(Context context, List<DataBean> menus) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0. A non-null list is stored as
        // given, not copied.
        this.menus = menus == null ? new ArrayList<>() : menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public DataBean getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reviewcp_list, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.ll_reviewCP = (LinearLayout) convertView.findViewById(R.id.ll_reviewcp);
            holder.ll_typename = (LinearLayout) convertView.findViewById(R.id.ll_typename);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataBean item = getItem(position);
        holder.tv_name.setText(item.getUser().getNickname().toString());
        holder.tv_info.setText(item.getStart_time2().toString());
        // An empty type_name hides the whole label container with GONE, so it takes no space. Both
        // states are set explicitly because a recycled row may still carry the other one.
        if (!item.getType_name().equals("")) {
            holder.ll_typename.setVisibility(View.VISIBLE);
            holder.tv_type.setText(item.getType_name().toString());
        } else {
            holder.ll_typename.setVisibility(View.GONE);
        }
        Glide.with(context).load(item.getUser().getAvatar2()).into(holder.iv_head);

        // Replacing the listener on each bind drops the one from the row's previous position, so a
        // tap always targets the item now shown. It can capture item because that local is never
        // reassigned.
        holder.ll_reviewCP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric user id is passed as a string, so id 42 becomes "42". The nickname
                // is passed as the title argument.
                RongIM.getInstance().startPrivateChat(context, String.valueOf(item.getUser().getId()), item.getUser().getNickname());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name, tv_info, tv_type;
        private CircleImageView iv_head;
        private LinearLayout ll_reviewCP, ll_typename;
    }
}
