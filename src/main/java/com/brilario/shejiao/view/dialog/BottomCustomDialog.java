/*
 * Dialog that inflates a caller-given layout when first shown, pins its window to the bottom at
 * full width, and lets callers attach throttled click handlers and set up views in that layout by
 * id. The content only exists once show() has triggered onCreate, so the view helpers must be
 * called after show(), as showCustomDialog does.
 */
package com.brilario.shejiao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.brilario.shejiao.R;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 底部dialog
 */

public class BottomCustomDialog extends Dialog {
    protected View rootView;

    public Context mContext;
    private int layoutId;

    /**
     * Shows first so onCreate has inflated the layout, then wires btn_cancel to dismiss; if the
     * layout has no such id, no cancel handler is attached.
     */
    public static BottomCustomDialog showCustomDialog(Context context, int layoutId) {
        BottomCustomDialog dialog = new BottomCustomDialog(context, R.style.SucessDialog, layoutId);
        dialog.show();
        dialog.setOnViewClickListener(R.id.btn_cancel, (v, mDialog) -> {
            mDialog.dismiss();
        });
        return dialog;
    }

    public interface OnDialogViewClickListener {
        void onViewClick(View v, BottomCustomDialog mDialog);
    }

    public interface InitDialogView {
        void initView(View rootView, BottomCustomDialog mDialog);
    }

    /**
     * Sets neither mContext nor layoutId, and onCreate reads both.
     */
    public BottomCustomDialog(Context context) {
        super(context);
    }

    public BottomCustomDialog(Context context, int layoutId) {
        this(context, R.style.BottomDialog, layoutId);
    }

    public BottomCustomDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.mContext = context;
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //填充dialog的布局
        rootView = inflater.inflate(layoutId, null);
        // No parent was passed to inflate, so the layout root's own size params are dropped; init
        // sizes the window instead.
        setContentView(rootView);
        // Binds ButterKnife-annotated fields of this dialog or a subclass to the inflated views.
        ButterKnife.bind(this, rootView);
        init();
        // Dialog holds a single dismiss listener, so a later setOnDismissListener call replaces
        // this keyboard-hiding one.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    /*
     *	初始化dialog
     */
    private void init() {
        Window window = this.getWindow();
        // Removing the decor padding lets MATCH_PARENT span the full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * An id not found in the shown layout is ignored silently. throttleFirst passes the first
     * click and drops any others in the following second: taps at 0 s, 0.4 s and 1.2 s call the
     * listener at 0 s and 1.2 s.
     */
    public BottomCustomDialog setOnViewClickListener(int viewId, OnDialogViewClickListener onDialogViewClickListener) {
        View view = findViewById(viewId);
        if (view != null) {
            RxView.clicks(view)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            onDialogViewClickListener.onViewClick(view, BottomCustomDialog.this);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        return this;
    }

    public BottomCustomDialog setImageViewRes(int id, int resId) {
        // The id must exist in the shown layout, since a null lookup throws on setImageDrawable.
        ImageView imageView = findViewById(id);
        imageView.setImageDrawable(mContext.getResources().getDrawable(resId));
        return this;
    }

    public BottomCustomDialog initDialogView(InitDialogView initDialogView) {
        // rootView is null until onCreate has run.
        initDialogView.initView(rootView, this);
        return this;
    }

    protected ApiService api() {
        return ApiStore.createApi(ApiService.class);
    }

    public void showToast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    public void showServerErrorToast() {
        Toast.makeText(mContext,"网络请求失败",Toast.LENGTH_SHORT).show();
    }
}
