/*
 * Displays a full-screen, dimmed popup with confirm and cancel buttons and two text links that
 * open AgreementActivity and PolicyActivity. Each button only dismisses the window, and a
 * finger-up outside the inner pop_layout panel dismisses it too. Tapping a link starts its
 * activity and leaves the popup open. All listeners and window properties are set in the
 * constructor, so the popup is ready to show once it is built.
 */
package com.brilario.shejiao.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.login.AgreementActivity;
import com.brilario.shejiao.login.PolicyActivity;

public class AgreementPopupWindow extends PopupWindow {

    private Context context;
    private View mMenuView;
    private Button btn_determine;
    private Button btn_cancel;
    private TextView tv_xieyi;
    private TextView tv_yinsi;

    /**
     * context is final because the link listeners capture it to start activities.
     */
    public AgreementPopupWindow(final Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.layout_popupwindow_agreement, null);
        btn_determine = mMenuView.findViewById(R.id.btn_determine);
        btn_cancel = mMenuView.findViewById(R.id.btn_cancel);
        tv_xieyi = mMenuView.findViewById(R.id.tv_xieyi);
        tv_yinsi = mMenuView.findViewById(R.id.tv_yinsi);

        btn_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the activity from the context passed to the constructor; the popup is not
                // dismissed here.
                context.startActivity(new Intent(context, AgreementActivity.class));
            }
        });
        tv_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, PolicyActivity.class));
            }
        });
        //设置SelectPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SelectPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        //设置SelectPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The popup dismisses only on finger-up, and only when the point falls outside
                // pop_layout's top, bottom, left or right edge.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                int X = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    View popLayout = mMenuView.findViewById(R.id.pop_layout);
                    if (y < height || y > popLayout.getBottom() || X < popLayout.getLeft() || X > popLayout.getRight()) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches mMenuView itself, including the
                // ones that do not dismiss.
                return true;
            }
        });
    }

}
