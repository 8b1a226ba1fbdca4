/*
 * Full-screen popup around a WheelPicker filled with the level names of a GameLevelData. Submit
 * passes the highlighted name and its index to the caller's listener, then closes; cancel only
 * closes. The index equals the position in levelData.getData(), so the caller can map it back to
 * the level item.
 */
package com.brilario.shejiao.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.aigestudio.wheelpicker.WheelPicker;
import com.brilario.shejiao.R;
import com.brilario.shejiao.view.bean.GameLevelData;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel popup of a game's levels, in the order of the level list; submit reports the level under the
 * wheel.
 */
public class RankselectionPopupWindow extends PopupWindow {

    public RankselectionPopupWindow(Context context, final WheelPicker.OnItemSelectedListener selectedListener,
                                    GameLevelData levelData) {
        super(context);
        // Reuses the age selection layout, which must contain wp_data, btnCancel and btnSubmit.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow_ageselection, null);
        final WheelPicker wheelPicker = view.findViewById(R.id.wp_data);
        List<String> data = new ArrayList<>();
        // A null level data or a null list gives an empty wheel rather than an error.
        if (levelData != null && levelData.getData() != null) {
            for (GameLevelData.LevelItem item : levelData.getData()) {
                data.add(item.getName());
            }
        }
        wheelPicker.setData(data);
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = wheelPicker.getCurrentItemPosition();
                // The range check skips the listener when the wheel is empty or reports a position
                // outside the data, but the popup still closes.
                if (position >= 0 && position < wheelPicker.getData().size()) {
                    selectedListener.onItemSelected(wheelPicker, wheelPicker.getData().get(position), position);
                }
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
