/*
 * Supplies ListView rows for shipping addresses, each with the full address, name, phone, a
 * default marker and an edit control. Rows reuse their inflated views through a ViewHolder kept in
 * the view tag. Tapping edit opens AddressEditActivity with the item's id in the edit_id extra.
 */
package com.brilario.shejiao.integral.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.integral.AddressEditActivity;
import com.brilario.shejiao.integral.entity.AddressListData;

import java.util.ArrayList;
import java.util.List;

public class AddressListViewAdapter extends BaseAdapter {
    private Context context;
    private List<AddressListData.AddressItem> menus;

    public AddressListViewAdapter(Context context, List<AddressListData.AddressItem> list) {
        this.context = context;
        // A null list becomes an empty one, so getCount reports 0 instead of failing.
        menus = list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getCount() {
        return menus.size();

    }

    @Override
    public AddressListData.AddressItem getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the five findViewById
        // lookups run only once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_address, null);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.ll_default = (LinearLayout) convertView.findViewById(R.id.ll_default);
            holder.ll_edit = (LinearLayout) convertView.findViewById(R.id.ll_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddressListData.AddressItem item = getItem(position);
        holder.tv_address.setText(item.getAll_address().toString());
        holder.tv_name.setText(item.getName().toString());
        holder.tv_phone.setText(item.getPhone().toString());
        // An is_mo value of "1" marks the default address. Both branches set visibility because a
        // recycled row may still show the previous item's marker.
        if (item.getIs_mo().equals("1")) {
            holder.ll_default.setVisibility(View.VISIBLE);
        } else {
            holder.ll_default.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled row opens the editor for the item
        // it now shows.
        holder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //编辑地址
                Intent intent2 = new Intent(context, AddressEditActivity.class);//跳转页面
                intent2.putExtra("edit_id", item.getId());
                context.startActivity(intent2);
            }
        });
        return convertView;
    }


    /**
     * Holds one row's child views so rebinding can skip the lookups.
     */
    private class ViewHolder {
        private TextView tv_address;
        private TextView tv_name;
        private TextView tv_phone;
        private LinearLayout ll_default;
        private LinearLayout ll_edit;
    }
}
