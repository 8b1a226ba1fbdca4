/*
 * Custom title bar: a RelativeLayout that inflates a fixed layout with a center title, a left item
 * and two right items. The constructor reads the XML attributes into fields and finds the
 * children, then initView applies the fields to the children, so it depends on both steps. Setters
 * change the items afterwards. Only the left item's clicks go through this class's onClick, which
 * finishes the hosting Activity unless a left listener was set; the other click listeners go
 * straight onto their views.
 */
package com.brilario.shejiao.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilario.shejiao.R;

/**
 * 自定义标题栏
 */

public class TitleBar extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept for onClick, which casts it to Activity when no left listener is set.
     */
    private Context mContext;

    private String strTitle;
    private String strLeft;
    private String strRight;
    private int colorBg;
    private int centerTitleColor;
    private int rightTitleColor;
    private boolean showLeft;
    private boolean showRight;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private Drawable rightDrawable2;

    private TextView tvTitle;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvRight2;

    private OnClickListener onLeftClickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attributes are read by index, so each number must equal that attribute's position in the
        // R.styleable.TitleBar array (the value of its generated TitleBar_ index constant), or
        // fields get the wrong values.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        strTitle = mTypedArray.getString(0);
        strLeft = mTypedArray.getString(3);
        strRight = mTypedArray.getString(6);
        colorBg = mTypedArray.getColor(10, getResources().getColor(R.color.titleBarBg));
        centerTitleColor = mTypedArray.getColor(1, getResources().getColor(R.color.titleBarTitle));
        rightTitleColor = mTypedArray.getColor(7, getResources().getColor(R.color.titleBarTitle));
        rightTitleColor = mTypedArray.getColor(7, getResources().getColor(R.color.titleBarTitle));
        // Defaults when the attribute is absent: left item shown, right item hidden.
        showLeft = mTypedArray.getBoolean(8, true);
        showRight = mTypedArray.getBoolean(9, false);
        leftDrawable = mTypedArray.getDrawable(2);
        rightDrawable = mTypedArray.getDrawable(4);
        rightDrawable2 = mTypedArray.getDrawable(5);

        // With a parent and attachToRoot true, inflate returns this TitleBar itself, so the
        // lookups below search its newly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_titlebar, this, true);
        tvTitle = (TextView) view.findViewById(R.id.tv_title_bar_center);
        tvLeft = (TextView) view.findViewById(R.id.tv_title_bar_left);
        tvRight = (TextView) view.findViewById(R.id.tv_title_bar_right);
        tvRight2 = (TextView) view.findViewById(R.id.tv_title_bar_right_2);
        // initView needs both the attribute fields and the child views, so it must follow the
        // lookups; recycle comes last, and the array must not be touched after it.
        initView();
        mTypedArray.recycle();
    }

    private void initView() {
        setBackgroundColor(colorBg);
        if (strTitle != null) {
            tvTitle.setText(strTitle);
        }
        tvTitle.setTextColor(centerTitleColor);
        tvLeft.setVisibility(showLeft ? VISIBLE : GONE);
        tvRight.setVisibility(showRight ? VISIBLE : GONE);
        tvRight.setTextColor(rightTitleColor);

        if (strLeft != null) {
            tvLeft.setText(strLeft);
        }
        if (strRight != null) {
            tvRight.setText(strRight);
        }

        if (leftDrawable != null) {
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first; without bounds the icon would not show.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            tvLeft.setCompoundDrawables(leftDrawable, null, null, null);
        }

        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tvRight.setCompoundDrawables(null, null, rightDrawable, null);
        }

        if (rightDrawable2 != null) {
            rightDrawable2.setBounds(0, 0, rightDrawable2.getMinimumWidth(), rightDrawable2.getMinimumHeight());
            tvRight2.setCompoundDrawables(null, null, rightDrawable2, null);
        }

        // Only the left item is wired to this class; the right and title items get listeners
        // through the setters below.
        tvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_title_bar_left) {
            // Default back behavior: here the context must be an Activity or the cast throws
            // ClassCastException.
            if (onLeftClickListener == null) {
                ((Activity) mContext).finish();
            } else {
                onLeftClickListener.onClick(view);
            }
        }
    }

    //设置背景颜色
    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    //设置标题内容
    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    //设置左测文本是否可见
    public void setShowLeft(int visibility) {
        // Takes a View visibility constant (VISIBLE, INVISIBLE or GONE), not a boolean.
        tvLeft.setVisibility(visibility);
    }

    //设置右测文本是否可见
    public void setShowRight(int visibility) {
        tvRight.setVisibility(visibility);
    }

    //设置图标
    public void setLeftDrawable(Drawable leftDrawable) {
        setLeftDrawable(leftDrawable, 1);
    }

    //设置图标以及大小
    public void setLeftDrawable(Drawable leftDrawable, float scale) {
        // The field is updated even when null, but a null drawable leaves the icon already shown
        // in place. Size is minimum size times scale, rounded: 48x48 at scale 1.5 gives 72x72.
        this.leftDrawable = leftDrawable;
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, Math.round(leftDrawable.getMinimumWidth() * scale), Math.round(this.leftDrawable.getMinimumHeight() * scale));
            tvLeft.setCompoundDrawables(this.leftDrawable, null, null, null);
        }
    }

    //设置右测文本图片
    public void setRightDrawable(Drawable rightDrawable) {
        setRightDrawable(rightDrawable, 1);
    }

    //设置右测图片以及大小
    public void setRightDrawable(Drawable rightDrawable, float scale) {
        // Same sizing as setLeftDrawable; the icon sits at the right end of the right item's text.
        this.rightDrawable = rightDrawable;
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, Math.round(rightDrawable.getMinimumWidth() * scale), Math.round(this.rightDrawable.getMinimumHeight() * scale));
            tvRight.setCompoundDrawables(null, null, this.rightDrawable, null);
        }
    }

    //设置右测文本图片
    public void setRightDrawable2( Drawable rightDrawable2,float scale) {
        // Only setter for the second right item's icon, and it has no one-argument form, so pass 1
        // for natural size.
        this.rightDrawable2 = rightDrawable2;
        if (rightDrawable2 != null) {
            rightDrawable2.setBounds(0, 0, Math.round(rightDrawable2.getMinimumWidth() * scale), Math.round(this.rightDrawable2.getMinimumHeight() * scale));
            tvRight2.setCompoundDrawables(null, null, this.rightDrawable2, null);
        }
    }

    //获取中间布局的内容
    public String getCenterText() {
        return tvTitle.getText().toString();
    }

    public void setOnLeftClickListener(OnClickListener l) {
        // Replaces the default finish behavior in onClick; passing null restores it.
        this.onLeftClickListener = l;
    }

    public void setOnRightClickListener(OnClickListener l) {
        tvRight.setOnClickListener(l);
    }

    public void setOnTitleClickListener(OnClickListener l) {
        tvTitle.setOnClickListener(l);
    }

    /**
     * Attaches straight to the second right item, which the attributes give only an icon and no
     * text.
     */
    public void serOnRight2ClickListener(OnClickListener l) {
        tvRight2.setOnClickListener(l);
    }
}
