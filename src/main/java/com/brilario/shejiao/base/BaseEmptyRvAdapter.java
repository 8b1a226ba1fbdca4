/*
 * Adapter base that shows a single placeholder row of type VIEW_TYPE_EMPTY when isEmptyEnable() is
 * true and the data list is empty, and normal item rows otherwise. getItemCount and
 * getItemViewType both derive their answer from dataList and isEmptyEnable, and onCreateViewHolder
 * and onBindViewHolder branch on that type. Item views are inflated from getLayoutId(viewType) and
 * wired for click and long-click. When given a RecyclerView that uses a GridLayoutManager, the
 * placeholder is stretched across all spans.
 */
package com.brilario.shejiao.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView适配器的基类，封装基本适配器方法，以及空数据和空状态视图的处理
 *
 * @param <Bean>
 */

public abstract class BaseEmptyRvAdapter<Bean> extends BaseRvAdapter<Bean> {
    public static final int VIEW_TYPE_EMPTY = -58;
    /**
     * Every data row reports this type, so getLayoutId always receives 1 for real items.
     */
    public static final int VIEW_TYPE_ITEM = 1;

    /**
     * Set only by the two-argument constructor; without it the grid span fitting for the
     * placeholder is skipped.
     */
    private RecyclerView recyclerView;

    public BaseEmptyRvAdapter(Context context) {
        super(context);
    }

    public BaseEmptyRvAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_EMPTY) {
            view = getEmptyView(parent);
            if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                // The span lookup is installed when the placeholder holder is created and stays in
                // place afterwards, returning 1 per position once data is present.
                setEmptyFitGridSpan((GridLayoutManager) recyclerView.getLayoutManager());
            } else if (recyclerView != null && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            }
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
            onAfterInflaterView(view, viewType);
        }
        return new BaseViewHolder(mContext, view);
    }


    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
            bindEmptyView(holder);
        } else {
            // Listeners are reattached on every bind and read getLayoutPosition at click time, so
            // a row that has moved reports its current position.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, holder.getLayoutPosition(), getData(holder.getLayoutPosition()));
                    }
                }
            });
            holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.OnItemLongClick(v, holder.getLayoutPosition());
                    }
                    // Returns false, leaving the long press unconsumed.
                    return false;
                }
            });
            bindData(holder, dataList.get(position), position);
        }
    }

    /**
     * 是否需要空白视图
     *
     * @return
     */
    protected abstract boolean isEmptyEnable();

    @Override
    public int getItemCount() {
        if (isEmptyEnable()) {
            // E.g. with the placeholder enabled, an empty list gives 1 row and a list of 3 gives
            // 3.
            return dataList.isEmpty() ? 1 : dataList.size();
        }
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored: every position gets the same type, decided only by whether the
        // list is empty.
        return isEmptyEnable() ? dataList.isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM : VIEW_TYPE_ITEM;
    }

    protected View getEmptyView(ViewGroup parent) {
        TextView mEmptyView = new TextView(mContext);
        // Full width and a fixed height of 100 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        mEmptyView.setLayoutParams(params);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setText("暂无数据");
        mEmptyView.setTextColor(Color.LTGRAY);
        mEmptyView.setTextSize(12);
        return mEmptyView;
    }

    /**
     * No-op by default; override to fill the placeholder holder.
     */
    protected void bindEmptyView(BaseViewHolder holder) {
    }

    protected void setEmptyFitGridSpan(final GridLayoutManager manager) {
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Evaluated on each layout pass, so the full span count is returned only while the
                // placeholder is shown; e.g. with 3 spans, the placeholder takes all 3 columns.
                if (dataList.isEmpty() && isEmptyEnable()) {
                    return manager.getSpanCount();
                }
                return 1;
            }
        });
    }
}
