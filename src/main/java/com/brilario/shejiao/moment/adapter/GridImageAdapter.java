/*
 * Shows the chosen pictures and videos in a grid, with an add cell after them while fewer than
 * selectMax items are chosen. getItemCount and getItemViewType both compare with list.size(), so
 * the add cell is always the last position. Binding picks the view type, loads the best file path
 * with Glide, shows a video's duration and wires delete and click handlers. Deleting from a cell
 * edits the list and notifies the grid itself.
 */
package com.brilario.shejiao.moment.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brilario.shejiao.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 已选图片/视频的网格，末尾一格（view type 1）为“+”添加按钮，选满 selectMax 后不再显示
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_MEDIA = 2;

    private Context mContext;
    /**
     * After setList this holds the adapter's own copy, so later changes to the caller's list do
     * not show; getData returns the copy.
     */
    private ArrayList<LocalMedia> list = new ArrayList<>();
    /**
     * At most nine items by default; the add cell disappears once the list reaches this count.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mOnItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        mContext = context;
        mOnAddPicClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // Copies the given list and turns null into an empty one; nothing is notified here, so the
        // caller must refresh the grid.
        this.list = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public List<LocalMedia> getData() {
        return list;
    }

    /**
     * Ignores out-of-range positions and notifies nothing, unlike the delete button.
     */
    public void remove(int position) {
        if (position >= 0 && position < list.size()) {
            list.remove(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Adds one for the add cell while below the limit: with 3 of 9 chosen the count is 4, and
        // with 9 of 9 it is 9.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot right after the last item is the add cell; when the list is full, the
        // count never reaches that slot.
        return position == list.size() ? TYPE_ADD : TYPE_MEDIA;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The add cell hides the picture, the delete button and the duration, since a recycled
        // holder may still show them from a media cell.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.ivImage.setVisibility(View.GONE);
            holder.ivDel.setVisibility(View.GONE);
            holder.tvDuration.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (mOnAddPicClickListener != null) mOnAddPicClickListener.onAddPicClick();
            });
            return;
        }
        LocalMedia media = list.get(position);
        // Restores what an add cell hid, since holders are shared between both types.
        holder.tvAdd.setVisibility(View.GONE);
        holder.ivImage.setVisibility(View.VISIBLE);
        holder.ivDel.setVisibility(View.VISIBLE);
        // A cropped, uncompressed item uses the crop path, and a compressed one uses the
        // compressed path; otherwise the original path is used. For example, an item both cropped
        // and compressed gives the compressed path.
        String path = media.isCut() && !media.isCompressed() ? media.getCutPath()
                : media.isCompressed() ? media.getCompressPath() : media.getPath();
        // Falls back to the original path when the chosen one is empty.
        if (TextUtils.isEmpty(path)) path = media.getPath();
        // Content URIs are loaded as a Uri, and plain paths as strings.
        Glide.with(mContext).load(PictureMimeType.isContent(path) ? Uri.parse(path) : path).centerCrop().into(holder.ivImage);
        boolean isVideo = media.getMimeType() != null && media.getMimeType().startsWith("video");
        holder.tvDuration.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        if (isVideo) {
            // Duration is taken as milliseconds and cut to whole seconds: 125400 gives 125, shown
            // as 02:05.
            long s = media.getDuration() / 1000;
            holder.tvDuration.setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
        }
        holder.ivDel.setOnClickListener(v -> {
            // Reads the live position at click time, because the bound position goes stale once
            // earlier items are removed.
            int index = holder.getAdapterPosition();
            // Rejects a holder no longer in the grid, and also the add cell's slot.
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                notifyItemRemoved(index);
                // Rebinds every cell from the removed slot on, counting one extra for the add
                // cell, so their handlers read current positions.
                notifyItemRangeChanged(index, list.size() + 1);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            // Passes the live adapter position, which can be NO_POSITION while a removal is in
            // progress.
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivDel;
        TextView tvAdd;
        TextView tvDuration;

        ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iv_image);
            ivDel = view.findViewById(R.id.iv_del);
            tvAdd = view.findViewById(R.id.tv_add);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }
}
