/*
 * Renders SamecityActive search results as rows with the activity name, its begin–end time and an
 * image loaded by Glide. Row views are built once and then reused through a ViewHolder stored in
 * each view's tag. Fields are read directly from the item, and no status label is filled in.
 */
package com.brilario.shejiao.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilario.shejiao.R;
import com.brilario.shejiao.util.RoundImageView;
import com.brilario.shejiao.view.bean.SamecityActive;

import java.util.ArrayList;
import java.util.List;

public class SamecitySearchAdapter extends BaseAdapter {
    private Context context;
    private List<SamecityActive> menus;

    public SamecitySearchAdapter(Context context, List<SamecityActive> menus) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0. A non-null list is kept as
        // given.
        this.menus = menus == null ? new ArrayList<>() : menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public SamecityActive getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_samecit_list, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.iv_img = (RoundImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SamecityActive item = getItem(position);
        holder.tv_title.setText(item.getName().toString());
        // The times are not formatted here. A begin of "08:00" and an end of "10:00" display as
        // "活动时间： 08:00-10:00".
        holder.tv_info.setText("活动时间： " + item.getBegin_time() + "-" + item.getEnd_time());
        // Each bind starts a new Glide load into the reused image view, which replaces any earlier
        // request on that view.
        Glide.with(context).load(item.getImg()).into(holder.iv_img);
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_title, tv_info, tv_type;
        private RoundImageView iv_img;
    }
}
