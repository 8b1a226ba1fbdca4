/*
 * Binds integral shop goods to a RecyclerView with the empty view turned off, showing a shortened
 * name, the price and an image. The image is first loaded as a bitmap through Glide. Its view is
 * then given a height that keeps the bitmap's aspect ratio at a fixed width. Finally the bitmap is
 * shown with a second Glide load.
 */
package com.brilario.shejiao.integral.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseEmptyRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.integral.entity.GoodsListData;
import com.brilario.shejiao.util.ScreenUtil;

public class GoodAdapter extends BaseEmptyRvAdapter<GoodsListData.GoodsListItem> {

    public GoodAdapter(Context mContext, RecyclerView recyclerView) {
        super(mContext, recyclerView);
    }

    @Override
    protected boolean isEmptyEnable() {
        return false;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_integral_good;
    }

    @Override
    protected void bindData(BaseViewHolder holder, GoodsListData.GoodsListItem data, int position) {
        String name = data.getName();
        // Names longer than 20 characters are cut to their first 20 plus "...", so a 25-character
        // name shows 20 characters and the ellipsis.
        if(name.length() > 20){
            name = name.substring(0, 20) + "...";
        }
        holder.setText(R.id.tv_name, name);
        holder.setText(R.id.tv_money, data.getPrice());
        // A fresh token is tagged on the image view at each bind. If the view is rebound before an
        // earlier load finishes, the old callback finds a different token and returns without
        // resizing or filling the wrong item.
        final Object loadToken = new Object();
        ((ImageView) holder.getView(R.id.iv_head)).setTag(R.id.iv_head, loadToken);
        Glide.with(mContext)
                .asBitmap()
                .load(data.getImg())
                .placeholder(R.mipmap.img_loading_pic2x)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (((ImageView) holder.getView(R.id.iv_head)).getTag(R.id.iv_head) != loadToken) {
                            return;
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ImageView) holder.getView(R.id.iv_head)).getLayoutParams();
                        // Width is half the screen minus 8dp, and height keeps the bitmap's ratio,
                        // multiplying before dividing to keep integer precision. For example, on a
                        // 1080px screen where 8dp is 24px the width is 516, so a 400x600 bitmap
                        // gets a height of 600*516/400 = 774.
                        int targetWidth = (ScreenUtil.getScreenWidth(mContext) / 2) - ScreenUtil.dp2px(mContext, 8);
                        int height = resource.getHeight() * targetWidth / resource.getWidth();
                        params.height = height;
                        ((ImageView) holder.getView(R.id.iv_head)).setLayoutParams(params);
                        Glide.with(mContext).load(resource).into((ImageView) holder.getView(R.id.iv_head));
                    }
                });
    }

}
