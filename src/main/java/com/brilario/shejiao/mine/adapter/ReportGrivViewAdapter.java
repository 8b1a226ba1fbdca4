/*
 * Shows ReportItem choices as tiles, each with the item's name. Selected items are drawn in white
 * on btn_report_on, others in textBlackB1 on bg_location_search. Selection lives in the ReportItem
 * objects, not in the adapter. getView reads isSelect on every bind, so a changed flag appears
 * only once the rows are redrawn.
 */
package com.brilario.shejiao.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.view.bean.ReportItem;

import java.util.ArrayList;
import java.util.List;

public class ReportGrivViewAdapter extends BaseAdapter {
    private Context context;
    private List<ReportItem> menus;

    public ReportGrivViewAdapter(Context context, List<ReportItem> menus) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0. A non-null list is kept by
        // reference, so flags toggled on it are what the next bind reads.
        this.menus = menus == null ? new ArrayList<>() : menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public ReportItem getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report, null);
            holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReportItem item = getItem(position);

        // Both branches set colour and background because tiles are recycled. Styling only the
        // selected case would leave a reused tile looking selected.
        if (item.isSelect()) {
            holder.tv_item.setTextColor(context.getResources().getColor(R.color.white));
            holder.ll_item.setBackground(context.getResources().getDrawable(R.drawable.btn_report_on));
        } else {
            holder.tv_item.setTextColor(context.getResources().getColor(R.color.textBlackB1));
            holder.ll_item.setBackground(context.getResources().getDrawable(R.drawable.bg_location_search));
        }
        holder.tv_item.setText(item.getName().toString());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_item;
        private LinearLayout ll_item;
    }
}
