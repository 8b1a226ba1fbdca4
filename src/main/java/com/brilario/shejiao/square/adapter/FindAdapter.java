/*
 * Binds FindModel entries to item_zone_image_f cells: a video or image-count badge, short text,
 * author details, like count and a cover image. The cover's height is derived from its stored
 * dimensions. Each cell is half the screen width minus 18dp. The cover is square when no size is
 * known, and otherwise keeps its aspect ratio up to a height of 1.5 times the width. zoomImg
 * rescales a Bitmap to given pixel sizes.
 */
package com.brilario.shejiao.square.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.square.model.FindModel;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.util.ScreenUtil;

public class FindAdapter extends BaseRvAdapter<FindModel> {
    public FindAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_zone_image_f;
    }

    @Override
    protected void bindData(BaseViewHolder holder, FindModel data, int position) {
        // A non-empty path shows the video icon and hides the image count. An empty path does the
        // reverse, so exactly one of the two is visible.
        holder.setVisibility(R.id.iv_video, TextUtils.isEmpty(data.getPath()) ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.vg_count, TextUtils.isEmpty(data.getPath()) ? View.VISIBLE : View.GONE);
        // title2 is preferred and cnt is the fallback. Text longer than 20 chars is cut to its
        // first 20 plus "...", so 25 chars show as 20 + "...".
        String content = TextUtils.isEmpty(data.getTitle2()) ? data.getCnt() : data.getTitle2();
        if (content.length() > 20) {
            content = content.substring(0, 20) + "...";
        }
        holder.setText(R.id.tv_content, content);
        holder.setImage(R.id.iv_header, data.getUser().getAvatar2());
        holder.setText(R.id.tv_name, data.getUser().getNickname2());
        holder.setText(R.id.tv_zan, data.getZan_num() + "");
        // Only vip_id 1 shows the VIP badge.
        holder.setVisibility(R.id.iv_vip, data.getUser().getVip_id() == 1 ?
                View.VISIBLE :
                View.GONE);

        holder.setImage(R.id.iv, R.mipmap.img_loading_pic3x, data.getImg());
        holder.setText(R.id.tv_img_count, data.getImg_num()+"");

        ImageView imageView = holder.getView(R.id.iv);
        // With no img1_info the cell is a square whose side is the computed width.
        if (data.getImg1_info() == null) {
            imageView.getLayoutParams().width = ScreenUtil.getScreenWidth(mContext) / 2 - ScreenUtil.dp2px(mContext, 18);
            imageView.getLayoutParams().height = imageView.getLayoutParams().width;
            ImageUtil.loadImageWithRadius(mContext, imageView, R.mipmap.img_loading_pic, data.getImg(), 8);
        } else {
            int width = ScreenUtil.getScreenWidth(mContext) / 2 - ScreenUtil.dp2px(mContext, 18);
            // The cap applies when height exceeds 1.5 × width. For a 500px cell, a 400×900 image
            // gives 750 (capped), and a 400×300 image gives 300*500/400 = 375. Multiplying before
            // dividing keeps integer precision.
            int height = data.getImg1_info().getHeight() > data.getImg1_info().getWidth() * 1.5 ?
                    (int) (width * 1.5) : data.getImg1_info().getHeight() * width / data.getImg1_info().getWidth();
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = height;
            ImageUtil.loadImageWithRadius(mContext, imageView, R.mipmap.img_loading_pic, data.getImg(), 8);
        }
    }

    /**
     * 修改图片尺寸
     */
    private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // The two factors are computed separately, so the aspect ratio can change. For example,
        // 200×100 to 100×100 gives 0.5 and 1.0.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }
}
