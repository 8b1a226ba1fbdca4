/*
 * Feeds a RollPagerView carousel: getView builds a fresh full-size ImageView for the requested
 * position and hands loading to ImageUtil, and getCount reports the list size. The list given to
 * the constructor is held, not copied, so later changes to it affect the count.
 */
package com.brilario.shejiao.bang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilario.shejiao.bang.bean.BangRollImageBean;
import com.brilario.shejiao.util.ImageUtil;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

/**
 * Carousel adapter for RollPagerView: one cropped image (image2) per item of the list it was given.
 */
public class RollBrannerAdapter extends StaticPagerAdapter {
    private Context mContext;
    /**
     * Indexed directly by position in getView, so it must have at least getCount() items.
     */
    private List<BangRollImageBean> mList;

    public RollBrannerAdapter(Context context, List<BangRollImageBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // A new view is created on each call; no view is reused.
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Loads with the constructor's context rather than the container's.
        ImageUtil.loadImage(mContext, view, mList.get(position).getImage2());
        return view;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
