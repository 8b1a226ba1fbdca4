/*
 * Binds a list of mall goods items to GridView cells, inflating item_integral_good only when no
 * recycled convertView is given. getCount treats a null list as empty, so getItem and getView,
 * which the GridView calls only for positions below getCount, never see it. Each bind sets the
 * name and price text and starts a Glide load of the image with a placeholder.
 */
package com.brilario.shejiao.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.integral.entity.GoodsListData;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * GridView adapter of mall goods: image, name and price per cell (same row as GoodAdapter).
 */
public class GoodsGrivViewAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsListData.GoodsListItem> list;

    public GoodsGrivViewAdapter(Context context, List<GoodsListData.GoodsListItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public GoodsListData.GoodsListItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false so the GridView adds the cell itself, while the
            // parent still supplies layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_integral_good, parent, false);
        }
        GoodsListData.GoodsListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(item.getPrice());
        Glide.with(context).load(item.getImg()).placeholder(R.mipmap.img_loading_pic2x)
                .into((ImageView) convertView.findViewById(R.id.iv_head));
        return convertView;
    }
}
