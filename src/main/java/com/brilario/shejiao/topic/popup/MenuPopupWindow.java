/*
 * Shows a small anchored popup menu with two entries, and each entry passes its tap to an optional
 * OnMenuClickListener and then closes the popup. The constructor inflates the layout once, and
 * showAbove positions the window against an anchor view. The click handlers read the listener
 * field at click time, so a listener set after construction still receives the taps.
 */
package com.brilario.shejiao.topic.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.brilario.shejiao.R;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.ScreenUtil;

/**
 * 话题菜单：我的发布、我的关注
 */

public class MenuPopupWindow extends PopupWindow {
    private Context mContext;
    private View contentView;

    private OnMenuClickListener onMenuClickListener;

    public MenuPopupWindow(Context context) {
        super(context);
        mContext = context;
        // The popup takes focus and accepts outside touches, and no background drawable is set, so
        // only the inflated layout is drawn.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(null);
        initView();
    }


    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_my_topic, null, false);
        setContentView(contentView);
        contentView.findViewById(R.id.tv_my_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the menu dismisses whether or not one is set.
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMyPublishClick();
                }
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_my_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMyFollowClick();
                }
                dismiss();
            }
        });
    }

    public void showAbove(View view) {
        DebugLog.d("contentView.getMeasuredHeight()=" + contentView.getMeasuredHeight());
        // The negative y offset is 64dp plus the anchor's measured height, which pulls the
        // drop-down up over the anchor; the x offset indents it by the horizontal margin
        // dimension. For example, if dp2px returns 128 and the anchor is 48px tall, y is -176.
        this.showAsDropDown(view, (int) mContext.getResources().getDimension(R.dimen.activity_horizontal_margin), -ScreenUtil.dp2px(mContext, 64) - view.getMeasuredHeight());
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    /**
     * Each method is called at most once per tap, just before the popup dismisses itself.
     */
    public interface OnMenuClickListener {

        void onMyPublishClick();

        void onMyFollowClick();
    }
}
