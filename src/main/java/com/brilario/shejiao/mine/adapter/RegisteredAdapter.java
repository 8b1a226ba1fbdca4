/*
 * Feeds SamecityData records into an AdapterView, one row per record, showing the nested
 * activity's name, its begin–end time, a status label and its image. getView reuses rows through a
 * ViewHolder kept in each view's tag. The label's text and colour are chosen from the record's
 * state2 code.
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
import com.brilario.shejiao.view.bean.SamecityData;

import java.util.ArrayList;
import java.util.List;

public class RegisteredAdapter extends BaseAdapter {
    private Context context;
    private List<SamecityData> menus;

    public RegisteredAdapter(Context context, List<SamecityData> menus) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null
        // list is kept by reference, not copied, so the caller's later changes show on the next
        // redraw.
        this.menus = menus == null ? new ArrayList<>() : menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public SamecityData getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first call for a row inflates the layout and caches its child views in a holder set
        // as the tag. A recycled convertView reads that tag back and skips the findViewById
        // lookups.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_registered_list, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.iv_img = (RoundImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SamecityData item = getItem(position);
        holder.tv_title.setText(item.getActive().getName().toString());
        holder.tv_info.setText("活动时间： " + item.getActive().getBegin_time() + "-" + item.getActive().getEnd_time());
        // state2 is compared as text. "0" (审核中) and "1" (已报名) share the selectedBorder colour, "2"
        // uses textWarning, and "12" uses color_tm.
        if (item.getState2().equals("0")) {
            holder.tv_type.setText("审核中");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.selectedBorder));
        } else if (item.getState2().equals("1")) {
            holder.tv_type.setText("已报名");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.selectedBorder));
        } else if (item.getState2().equals("2")) {
            holder.tv_type.setText("审核失败");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.textWarning));

        } else if (item.getState2().equals("12")) {
            holder.tv_type.setText("已结束");
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.color_tm));
        }
        Glide.with(context).load(item.getActive().getImg()).into(holder.iv_img);
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_title, tv_info, tv_type;
        private RoundImageView iv_img;
    }
}
