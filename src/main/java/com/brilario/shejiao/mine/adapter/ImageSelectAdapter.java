/*
 * Drives a picture picker grid of up to maxNum uploaded images, plus a trailing add tile while
 * room remains. getItemCount and getItemViewType together decide whether that tile exists and
 * where it sits. onBindViewHolder routes the tile away from the base binding, and bindData wires
 * the tile and each image to an OnAddPicClickListener. Deletion is handled by that listener's
 * default method, which edits the shared dataList and issues the matching change notifications.
 */
package com.brilario.shejiao.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseRvAdapter;
import com.brilario.shejiao.base.BaseViewHolder;
import com.brilario.shejiao.bean.PostFiel;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends BaseRvAdapter<PostFiel.DataBean> {

    /**
     * View type of the trailing add tile, while TYPE_PICTURE marks every real image.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;


    /**
     * Limit on real images; once dataList reaches it, the add tile disappears. It is changed
     * through setMaxNum, which returns the adapter for chaining.
     */
    private int maxNum = 9;
    private OnAddPicClickListener mOnAddPicClickListener;

    public int getMaxNum() {
        return maxNum;
    }

    public ImageSelectAdapter setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public ImageSelectAdapter(Context mContext) {
        super(mContext);
    }

    public void setOnAddPicClickListener(OnAddPicClickListener onAddPicClickListener) {
        mOnAddPicClickListener = onAddPicClickListener;
    }

    /**
     * Collects the server save paths of all images, skipping entries whose save path is null or
     * empty.
     */
    public List<String> getSavePathList() {
        List<String> list = new ArrayList<>();
        for (PostFiel.DataBean s : dataList) {
            if (!TextUtils.isEmpty(s.getSave_path())) list.add(s.getSave_path());
        }

        return list;
    }

    /**
     * Adds one slot for the add tile while under the limit. With 3 images and maxNum 9 this
     * returns 4; with 9 images it returns 9.
     */
    @Override
    public int getItemCount() {
        if (dataList.size() < maxNum) {
            return dataList.size() + 1;
        } else {
            return dataList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile is the slot just past the last image, e.g. position 3 when 3 images are
        // held, and it exists only while under the limit.
        if (position == dataList.size() && dataList.size() < maxNum) {
            return TYPE_CAMERA;
        }
        return TYPE_PICTURE;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.gv_filter_image;
    }

    /**
     * The add tile has no model, so it is bound here with null data and uses the inherited item
     * click and long-click listeners. Image slots go through the base binding instead. The
     * long-click handler returns false, so the event is not consumed.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(view, holder.getLayoutPosition(), getData(position));
                }
            });

            holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.OnItemLongClick(v, holder.getLayoutPosition());
                    }
                    return false;
                }
            });

            bindData(holder, null, position);

        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    protected void bindData(BaseViewHolder holder, PostFiel.DataBean data, final int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // Shows the add icon and hides the delete icon with INVISIBLE (4), so the tile keeps
            // its full size.
            holder.setImage(R.id.fiv, R.mipmap.icon_add_image)
                    .setVisibility(R.id.iv_del, 4)
                    .setOnViewClickListener(R.id.fiv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnAddPicClickListener.onAddPicClick();
                        }
                    });
        } else {

            // Image slots load the remote url and make the delete icon VISIBLE (0). Their taps
            // report the position captured at bind time.
            holder.setImage(R.id.fiv, data.getUrl())
                    .setVisibility(R.id.iv_del, 0)
                    .setOnViewClickListener(R.id.fiv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnAddPicClickListener.onImageClick(position, data);
                        }
                    })
                    .setOnViewClickListener(R.id.iv_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnAddPicClickListener.onDeleteClick(ImageSelectAdapter.this, position, data);
                        }
                    });
        }
    }

    public interface OnAddPicClickListener {
        void onAddPicClick();

        void onImageClick(int position, PostFiel.DataBean data);

        /**
         * Ignores -1 and out-of-range positions, removes the image, and re-inserts the add tile at
         * the new end if the list had been full. Example: with 9 of 9, deleting at 2 leaves 8,
         * removes row 2 and inserts row 8. The range change then rebinds from that position on, so
         * the rebound listeners capture the shifted positions.
         */
        default void onDeleteClick(ImageSelectAdapter adapter, int position, PostFiel.DataBean data) {

            if (position == -1) return;
            if (adapter.getDataList().size() > position) {
                boolean wasFull = adapter.getDataList().size() == adapter.getMaxNum();
                adapter.getDataList().remove(position);
                adapter.notifyItemRemoved(position);
                if (wasFull) adapter.notifyItemInserted(adapter.getDataList().size());
                adapter.notifyItemRangeChanged(position, adapter.getDataList().size());
            }
        }
    }
}
