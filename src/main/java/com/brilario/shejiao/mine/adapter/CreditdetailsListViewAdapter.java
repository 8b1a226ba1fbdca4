/*
 * Feeds a ListView with points log rows, filling the memo, time and score text views of the credit
 * history row from each IntegralItem. Rows are inflated once and then reused through convertView.
 */
package com.brilario.shejiao.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.integral.entity.IntegralData;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView rows of the points log: what for, when and the amount, in the credit-history row.
 */
public class CreditdetailsListViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<IntegralData.IntegralItem> list;

    public CreditdetailsListViewAdapter(Context context, List<IntegralData.IntegralItem> list) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing. A list that
        // is given is kept, not copied, so changes to it show on the next refresh.
        this.list = list == null ? new ArrayList<IntegralData.IntegralItem>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public IntegralData.IntegralItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so an id follows the slot, not the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView has no recycled row to offer; a reused row keeps its
        // views and just gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_history, parent, false);
        }
        IntegralData.IntegralItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getMemo());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getCreatetime2());
        ((TextView) convertView.findViewById(R.id.tv_score)).setText(item.getScore());
        return convertView;
    }
}
