/*
 * Shows one page of a paged gift grid backed by a shared gift list. Page pageIndex covers list
 * positions from pageIndex*8 up to eight entries further on. getItemId turns each grid position
 * into its list index before the gift is read. getView fills a recycled or newly inflated cell
 * with the gift's name, price, image and a check-dependent border.
 */
package com.brilario.shejiao.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilario.shejiao.R;
import com.brilario.shejiao.login.bean.GiftListBean;

import java.util.List;

/**
 * One page (8 gifts) of the gift grid. Item ids are the gifts' indexes in the whole list.
 */
public class GridViewAdapter extends BaseAdapter {

    private static final int PAGE_SIZE = 8;

    private final Context context;
    private final List<GiftListBean.DataBean> list;
    private final int pageIndex;

    public GridViewAdapter(Context context, List<GiftListBean.DataBean> list, int pageIndex) {
        this.context = context;
        this.list = list;
        this.pageIndex = pageIndex;
    }

    @Override
    public int getCount() {
        // For 20 gifts, page 2 shows min(8, 20 - 16) = 4 cells; a page past the end gives a
        // negative remainder, which max clamps to 0.
        return Math.max(0, Math.min(PAGE_SIZE, list.size() - pageIndex * PAGE_SIZE));
    }

    @Override
    public GiftListBean.DataBean getItem(int position) {
        // Goes through getItemId so the page offset lives in one place; position 3 on page 1 reads
        // list index 11.
        return list.get((int) getItemId(position));
    }

    @Override
    public long getItemId(int position) {
        return position + pageIndex * PAGE_SIZE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; a new one is inflated only when the grid has none to
        // offer.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false);
        }
        GiftListBean.DataBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(item.getMoney() + "金币");
        Glide.with(context).load(item.getImage2()).into((ImageView) convertView.findViewById(R.id.iv_gift));
        // Both branches set a background, so a recycled cell never keeps the previous gift's
        // highlight.
        convertView.findViewById(R.id.rl_item).setBackgroundResource(item.isCheck() ? R.drawable.shape_white_theme_side : R.drawable.shape_bg_white);
        return convertView;
    }
}
