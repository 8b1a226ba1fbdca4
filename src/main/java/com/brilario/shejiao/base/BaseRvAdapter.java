/*
 * Subclasses provide a layout per view type and a bindData step. The adapter inflates the layout,
 * lets onAfterInflaterView adjust the view, wraps it in a BaseViewHolder, and on each bind
 * attaches the click handlers before calling bindData. The methods that change dataList each
 * notify RecyclerView: most of them redraw everything, while the *WithAnim and *OnlyNotifyThese
 * variants send fine-grained notifications so the change can be animated.
 */
package com.brilario.shejiao.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter base: holds the data list, inflates getLayoutId(viewType), binds with bindData
 * and reports item clicks and long clicks.
 */
public abstract class BaseRvAdapter<D> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    /**
     * Owned by the adapter. The reset and add methods copy items into it and never replace it, so
     * getDataList returns the live list.
     */
    protected List<D> dataList = new ArrayList<>();
    protected OnItemRvClickListener<D> onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;

    public BaseRvAdapter(Context context) {
        this.mContext = context;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void bindData(BaseViewHolder holder, D data, int position);

    /**
     * Called once per inflated item view, before it is wrapped in a holder.
     */
    protected void onAfterInflaterView(View itemView, int viewType) {
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        onAfterInflaterView(view, viewType);
        return new BaseViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // The handlers are attached on every bind and read the holder's position at click time, so
        // they stay correct after items are inserted or removed without a rebind. Positions
        // outside the list are ignored.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getLayoutPosition();
                if (onItemClickListener != null && pos >= 0 && pos < dataList.size()) {
                    onItemClickListener.onItemClick(v, pos, dataList.get(pos));
                }
            }
        });
        holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    // Only the position is reported, not the item. Returning true consumes the
                    // long click, so no click follows it.
                    onItemLongClickListener.OnItemLongClick(v, holder.getLayoutPosition());
                    return true;
                }
                return false;
            }
        });
        bindData(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public D getData(int position) {
        // Returns null for a position outside the list instead of throwing.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public List<D> getDataList() {
        return dataList;
    }

    public void setOnItemClickListener(OnItemRvClickListener<D> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * The argument's items are copied in; a null list simply empties the adapter.
     */
    public void resetDataList(List<D> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addDataList(List<D> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the list and notifies only the inserted range.
     */
    public void addDataListAndOnlyNotifyThese(List<D> list) {
        // Does nothing for null or empty input, so no empty range is ever reported.
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = dataList.size();
        dataList.addAll(list);
        // For example, with 10 items, adding 5 reports an insertion at positions 10 to 14.
        notifyItemRangeInserted(start, list.size());
    }

    public void addData(D data) {
        dataList.add(data);
        notifyDataSetChanged();
    }

    public void addData(int position, D data) {
        // Uses ArrayList.add, so a position greater than the size throws.
        dataList.add(position, data);
        notifyDataSetChanged();
    }

    public void clearDataList() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void deleteData(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Puts data at position in place of the item there (appends past the end), animating the change.
     */
    public void resetDataWithAnim(int position, D data) {
        // Any position at or past the end appends, for example position 7 on a 5-item list adds
        // the item at index 5.
        if (position < dataList.size()) {
            dataList.set(position, data);
            notifyItemChanged(position);
        } else {
            dataList.add(data);
            notifyItemInserted(dataList.size() - 1);
        }
    }

    /**
     * Starts the screen from mContext, so the context passed to the constructor must be able to
     * start activities.
     */
    public void goActivity(Class<?> descClass, Bundle bundle) {
        Intent intent = new Intent(mContext, descClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    /**
     * After a removal the later rows show stale positions, so the range from position to the end
     * is rebound. For example, removing position 3 of 10 rebinds positions 3 to 8.
     */
    public void deleteDataWithAnim(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, dataList.size() - position);
    }
}
