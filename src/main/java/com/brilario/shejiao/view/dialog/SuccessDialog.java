/*
 * Dialog that inflates a caller-chosen layout under a chosen theme when it is created, then lets
 * callers wire click handlers and swap image drawables on views in that layout by id. The layout
 * is set only in onCreate, which runs on the first show(), so the view helpers find their views
 * only after the dialog has been shown.
 */
package com.brilario.shejiao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class SuccessDialog extends Dialog{
    private Context context;
    /**
     * Layout resource; 0 means none.
     */
    int layoutId;

    /**
     * Leaves layoutId 0, so onCreate inflates no layout.
     */
    public SuccessDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Both ids are only stored; nothing is inflated until the dialog is shown.
     */
    public SuccessDialog(@NonNull Context context, int themeResId, int layoutRes) {
        super(context, themeResId);
        this.context = context;
        layoutId = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId == 0) {
            return;
        }
        //LayoutInflater是用来找layout文件夹下的xml布局文件，并且实例化！
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //把布局文件中的控件定义为View树
        View v = inflater.inflate(layoutId, null);
        setContentView(v);
    }

    /**
     * If the id is not found, for example before show() or with the one-argument constructor, no
     * listener is attached and the call still returns this.
     */
    public SuccessDialog setOnViewClickListener(int viewId, OnDialogViewClickListener onDialogViewClickListener) {
        View view = findViewById(viewId);
        if (view != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDialogViewClickListener.onViewClick(v, SuccessDialog.this);
                }
            });
        }
        return this;
    }

    /**
     * Unlike setOnViewClickListener, this makes no null check, so the id must exist in the
     * inflated layout when it runs.
     */
    public SuccessDialog setImageViewRes(int id, int res){
        ImageView imageView = findViewById(id);
        imageView.setImageDrawable(context.getResources().getDrawable(res));
        return this;
    }

    public interface OnDialogViewClickListener{
        void onViewClick(View v, SuccessDialog dialog);
    }
}
