/*
 * RecyclerView holder that caches child views by id, so each id is looked up with `findViewById`
 * once per holder. Every setter fetches its view through `getView` and returns the holder, which
 * lets calls chain, for example `setText(a, s).setVisibility(b, View.GONE)`. The image setters
 * pass the context given at construction to `ImageUtil`.
 */
package com.brilario.shejiao.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilario.shejiao.util.ImageUtil;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Given to every `ImageUtil` load made by the `setImage` overloads.
     */
    private Context mContext;
    //存放子view
    private SparseArray<View> views;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        views = new SparseArray<>();
    }

    //通过viewId获取控件
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // On a miss the lookup result is stored; for example, the first `getView(5)` searches
        // `itemView` and later calls return the stored view. An id absent from the layout yields
        // null, and the setters below then throw `NullPointerException`.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The caller's target type decides the cast, so calling `setText` with the id of an
        // `ImageView` throws `ClassCastException` here.
        return (T) view;
    }

    // 获取根节点view
    public View getRootView() {
        return this.itemView;
    }

    // 布局可见属性，可继承
    public BaseViewHolder setVisibility(int viewId, int value) {
        // `value` is one of `View.VISIBLE`, `View.INVISIBLE` or `View.GONE`.
        View view = getView(viewId);
        view.setVisibility(value);
        return this;
    }

    //设置TextView文本
    public BaseViewHolder setText(int viewId, String value) {
        TextView textView = getView(viewId);
        textView.setText(value);
        return this;
    }

    //设置TextView颜色
    public BaseViewHolder setTextColor(int viewId, int mColor) {
        TextView textView = getView(viewId);
        textView.setTextColor(mColor);
        return this;
    }

    //设置TextView颜色
    public BaseViewHolder setTextColor(int viewId, String value, int mColor) {
        // Sets both text and color in one call.
        TextView textView = getView(viewId);
        textView.setText(value);
        textView.setTextColor(mColor);
        return this;
    }


    //设置ImageView本地图片
    public BaseViewHolder setLocalImage(int viewId, int resId) {
        // The `ImageView` loads the resource directly, without going through `ImageUtil`.
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    //设置ImageView网络图片
    public BaseViewHolder setImage(int viewId, int resId) {
        // Same resource id as `setLocalImage`, but loaded through `ImageUtil` with the holder's
        // context.
        ImageView imageView = getView(viewId);
        ImageUtil.loadImage(mContext, imageView, resId);
        return this;
    }

    //设置ImageView网络图片
    public BaseViewHolder setImage(int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageUtil.loadImage(mContext, imageView, url);
        return this;
    }

    //设置ImageView网络图片
    public BaseViewHolder setImage(int viewId, int error, String url) {
        ImageView imageView = getView(viewId);
        // `error` is a drawable resource passed to `ImageUtil` together with the url.
        ImageUtil.loadImage(mContext, imageView, error, url);
        return this;
    }

    //设置ImageView网络图片
    public BaseViewHolder setImage(int viewId, String url, int loadViewId) {
        ImageView imageView = getView(viewId);
        ImageUtil.loadImage(mContext, imageView, url, loadViewId);
        return this;
    }

    //设置View单击事件
    public BaseViewHolder setOnViewClickListener(View view, View.OnClickListener onClickListener) {
        // Takes the view itself, so the id cache is not used.
        view.setOnClickListener(onClickListener);
        return this;
    }

    //设置View单击事件
    public BaseViewHolder setOnViewClickListener(int viewId, View.OnClickListener onClickListener) {
        View view = getView(viewId);
        view.setOnClickListener(onClickListener);
        return this;
    }

    //设置View单击事件
    public BaseViewHolder setOnViewsClickListener(int[] viewIds, View.OnClickListener onClickListener) {
        // Every id gets the same listener, which can tell the views apart with `getId()`; an empty
        // array changes nothing.
        for (int viewId : viewIds) {
            View view = getView(viewId);
            view.setOnClickListener(onClickListener);
        }
        return this;
    }


    //设置Switch是否选中
    public BaseViewHolder setSwitchChecked(int viewId, boolean isChecked) {
        // The view must be an `android.widget.Switch`. A change of state also fires any
        // checked-change listener already attached.
        Switch switchV = getView(viewId);
        switchV.setChecked(isChecked);
        return this;
    }


    //设置View的背景颜色
    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }


    //设置View的背景图片
    public BaseViewHolder setViewBackground(int viewId, Drawable drawable) {
        View view = getView(viewId);
        // A null drawable removes the background.
        view.setBackground(drawable);
        return this;
    }

}
