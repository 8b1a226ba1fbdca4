/*
 * Sizes and shows a post's image thumbnails in a grid and opens a full-screen preview when one is
 * tapped. The constructor installs a span lookup and a child-click handler. convert then sizes
 * each cell from the screen width, the item count and the page flags, loads the URL with a suffix,
 * and registers the image view for child clicks, which sends taps to that handler. A single image
 * is sized from the width and height in momentModel's first-image info when it is present;
 * otherwise the cells are square. The flags and momentModel come from setters and are read at bind
 * and click time.
 */
package com.brilario.shejiao.square.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilario.shejiao.R;
import com.brilario.shejiao.moment.ImagePreviewNewActivity;
import com.brilario.shejiao.square.UserPageActivity;
import com.brilario.shejiao.square.model.ImagePreviewModel;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.util.ScreenUtil;

import java.util.List;

public class ZoneImageAdapter2 extends BaseQuickAdapter<String, BaseViewHolder> {

    private RecyclerView rv;
    /**
     * Selects the narrow side margin (28dp instead of 132dp) in convert, and on a tap, unless
     * isDetail is also set, copies the user from the hosting UserPageActivity onto momentModel.
     */
    private boolean isUserPageOrDetail;
    /**
     * In detail mode a lone tall image is sized by width rather than height, and the user lookup
     * on tap is skipped.
     */
    private boolean isDetail = false;//  是否属于详情页
    /**
     * Appended as a query suffix to every image URL before loading.
     */
    private String thumb = "?imageslim";
    /**
     * Recomputed on each convert call; -1 only until the first item binds.
     */
    private int maxRvWidth = -1;
    private MomentModel momentModel;

    public void setUserPageOrDetail(boolean isUserPageOrDetail) {
        this.isUserPageOrDetail = isUserPageOrDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }


    public void setMomentModel(MomentModel momentModel) {
        this.momentModel = momentModel;
    }

    public ZoneImageAdapter2(int layoutResId, List<String> data, RecyclerView rv) {
        super(layoutResId, data);
        this.rv = rv;


        // 根据图片总数决定每个item占用的格子数
        setSpanSizeLookup((gridLayoutManager, position) -> {
                    int itemCount = getItemCount();
                    switch (itemCount) {
                        case 1: {
                            return 6;
                        }
                        case 2:
                        case 4: {
                            return 3;
                        }
                    }
                    return 2;
                }
        );

        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // In this mode mContext must be a UserPageActivity for the cast, and the user is
                // copied onto momentModel before the preview passes it on.
                if (isUserPageOrDetail&& !isDetail)
                    momentModel.setUser(((UserPageActivity) mContext).getUserModel());
                // The preview shows the whole URL list starting at the tapped index, closes by
                // dragging up or down but not by tapping, and hides the download button; the
                // listener given to start opens ImagePreviewNewActivity with momentModel.
                ImagePreview.getInstance()
                        .setContext(mContext)
                        .setEnableClickClose(false)
                        .setEnableDragClose(true)
                        .setEnableUpDragClose(true)
                        .setShowDownButton(false)
                        .setImageList(getData())
                        .setIndex(position)
                        .start(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagePreviewNewActivity.activityStart(mContext, momentModel);

                            }
                        });

            }
        });

    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv = helper.itemView.findViewById(R.id.iv);
        ViewGroup.LayoutParams params = iv.getLayoutParams();

        // The column count follows the span lookup: 1 image gives 1 column, 2 or 4 give 2, every
        // other count gives 3.
        int itemCount = getItemCount();
        int cloumn = 2;

        switch (itemCount) {
            case 1: {
                cloumn = 1;
                break;
            }
            case 2:
            case 4: {
                cloumn = 2;
                break;
            }
            default:{
                cloumn = 3;
                break;
            }
        }

        int sreenWidth = ScreenUtil.getScreenWidth();
        // Four dp of spacing per column is subtracted together with the fixed side margin.
        // Example: on a 1080px-wide screen with 3 columns off the user page, 132 + 12 = 144dp; if
        // that converts to 432px, maxRvWidth is 648 and each square cell is 648 / 3 = 216px.
        int squareDecoration = cloumn * 4;
        if (isUserPageOrDetail)
            maxRvWidth = sreenWidth - ScreenUtil.dp2px(mContext, 28 + squareDecoration);
        else
            maxRvWidth = sreenWidth - ScreenUtil.dp2px(mContext, 132 + squareDecoration);

        if (getItemCount() == 1 && momentModel.getImg1_info()!=null) {

            int imgWidth = momentModel.getImg1_info().getWidth();
            int imgHeight = momentModel.getImg1_info().getHeight();

            // Multiplying before dividing keeps integer precision. With maxRvWidth 648: a 600x900
            // image outside detail gets height 648 and width 648 * 600 / 900 = 432; a 900x600
            // image gets width 648 and height 432; in detail mode the 600x900 image takes the else
            // branch, width 648 and height 972.
            if (imgWidth <= imgHeight && !isDetail) {
                //这里maxRvWidth是图片显示的区域设置的差不多就可以了
                params.height = maxRvWidth;
                //假设图片很长，按照宽、高的比例计算出宽度
                params.width = maxRvWidth * imgWidth / imgHeight;

            } else {
                //假设图片很宽，计算出高度
                params.height = maxRvWidth * imgHeight / imgWidth;
                //假设图片很宽，宽度就按照maxRvWidth来显示
                params.width = maxRvWidth;
            }
            iv.setLayoutParams(params);

            ImageUtil.loadImage(mContext, iv, R.mipmap.img_loading_pic, item + thumb);

        } else {
            // Without size info, or with several images, each cell is a square of maxRvWidth
            // divided by the column count.
            params.width = maxRvWidth / cloumn;
            params.height = maxRvWidth / cloumn;
            ImageUtil.loadImage(mContext, iv, R.mipmap.img_loading_pic, item + thumb);
        }

        // Registers the image view for child clicks, which is what routes a tap to
        // onItemChildClick set up in the constructor.
        helper.addOnClickListener(R.id.iv);
    }

    private void computeBoundsBackward(RecyclerView rv, List<ImagePreviewModel> dataList) {

        int firstItemPosition = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();

        for (int i = firstItemPosition; i < dataList.size(); i++) {
            View itemView = rv.getLayoutManager().findViewByPosition(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = (ImageView)
                        itemView.findViewById(R.id.iv);
                thumbView.getGlobalVisibleRect(bounds);
                bounds.top += ScreenUtil.getStatusBarHeight(mContext);
                bounds.bottom += ScreenUtil.getStatusBarHeight(mContext);
            }
            dataList.get(i).setBounds(bounds);
        }
    }
}
