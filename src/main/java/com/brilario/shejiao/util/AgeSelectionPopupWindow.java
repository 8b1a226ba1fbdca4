/*
 * Builds a full-screen, dimmed popup with a wheel picker of whole numbers for choosing an age. The
 * caller's OnItemSelectedListener is attached to the wheel, and the submit button also calls it
 * with the item currently under the wheel's centre. Cancel, and a finger-up outside the inner
 * pop_layout panel, only dismiss the popup. The starting position is chosen at random once during
 * construction, after the data has been set.
 */
package com.brilario.shejiao.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.aigestudio.wheelpicker.WheelPicker;
import com.brilario.shejiao.R;

import java.util.ArrayList;
import java.util.List;

public class AgeSelectionPopupWindow extends PopupWindow {

    private Context context;
    private View mMenuView;
    private WheelPicker wheelPicker;
    private Button btnCancel;
    private Button btnSubmit;

    /**
     * 初始选中item的index
     */
    private Integer gotoBtnItemIndex;

    public AgeSelectionPopupWindow(Context context, WheelPicker.OnItemSelectedListener selectedListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.layout_popupwindow_ageselection, null);
        wheelPicker = mMenuView.findViewById(R.id.wp_data);
        // The same listener is given to the wheel, so the picker can notify it as well as the
        // submit button.
        wheelPicker.setOnItemSelectedListener(selectedListener);

        List<Integer> data = new ArrayList<>();
        // The loop fills values 1 through 98 (i < 99), so index k holds the value k+1.
        for (int i = 1; i < 99; i++) {
            data.add(i);
        }
        wheelPicker.setData(data);
        // This must run after setData, because the random index is scaled by the size of the
        // wheel's data.
        randomlySetGotoBtnIndex();
        wheelPicker.setSelectedItemPosition(gotoBtnItemIndex);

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
                // On finger-up, the popup dismisses only when the touch point is above, below,
                // left or right of pop_layout's edges. The listener returns true for every event
                // that reaches mMenuView.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                int X = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    View popLayout = mMenuView.findViewById(R.id.pop_layout);
                    if (y < height || y > popLayout.getBottom() || X < popLayout.getLeft() || X > popLayout.getRight()) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        btnCancel = mMenuView.findViewById(R.id.btnCancel);
        btnSubmit = mMenuView.findViewById(R.id.btnSubmit);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the centred item together with its position; for example, position 24
                // gives the value 25.
                selectedListener.onItemSelected(wheelPicker, wheelPicker.getData().get(wheelPicker.getCurrentItemPosition()), wheelPicker.getCurrentItemPosition());
                dismiss();
            }
        });
    }

    /**
     * 随机设置初始选中位置
     */
    private void randomlySetGotoBtnIndex() {
        // Math.random() lies in [0,1), so with 98 items the product is below 98 and truncates to
        // an index from 0 to 97.
        gotoBtnItemIndex = ((int) (Math.random() * wheelPicker.getData().size()));
    }
}
