/*
 * Like toggle made of two stacked children from view_like_button: an image shown when unchecked
 * and a ShineButton shown when checked. setCheck keeps exactly one of them visible and uses the
 * ShineButton's checked flag as the record of state. The builder-style setters return this so init
 * can chain the default state, images and colors. A click routed to either child flips the state
 * and, if a listener was set, reports the new value to it.
 */
package com.brilario.shejiao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.brilario.shejiao.R;

/**
 * 点赞按钮
 * 如果说要阻断点击事件，需要在onTouchEvent中消费事件
 * 父容器要拦截事件的话，需要在onInterceptTouchEvent中拦截事件
 */
@SuppressLint("ClickableViewAccessibility")
public class LikeButton extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private ShineButton shineButton;
    private ImageView imageView;
    private OnButtonClickListener onButtonClickListener;

    public LikeButton(Context context) {
        this(context,null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event makes this layout take each gesture for its own
        // onTouchEvent, so touches are not delivered to the image or the shine button beneath it.
        return true;
    }

    private void init(){
        // With attachToRoot true the returned view is this layout itself, so the lookups search
        // its own children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_like_button, this,true);
        imageView = view.findViewById(R.id.lb_iv);
        shineButton = view.findViewById(R.id.lb_sb);
        shineButton.setAnimDuration(500);

        imageView.setOnClickListener(this);
        shineButton.setOnClickListener(this);

        // Starts unchecked with the default like icons and shine colors.
        setCheck(false)
                .setImageRes(R.mipmap.icon_like_not,R.mipmap.icon_like_yet)
                .setShineColor(R.color.textWarning,R.color.textWarning,R.color.theme);
    }

    /**
     * 设置选中状态
     * @param check
     * @return
     */
    public LikeButton setCheck(boolean check) {
        setCheck(check,false);
        return this;
    }

    /**
     * 设置图片资源
     * @param normalResId
     * @param checkedResId
     * @return
     */
    public LikeButton setImageRes(int normalResId,int checkedResId) {
        imageView.setImageResource(normalResId);
        // The unchecked image goes to the plain image view, and the checked image becomes the
        // ShineButton's shape.
        shineButton.setShape(getResources().getDrawable(checkedResId));
        return this;
    }

    /**
     * 设置颜色
     * @param iconColor
     * @param bigPoint
     * @param smallPoint
     * @return
     */
    public LikeButton setShineColor(int iconColor,int bigPoint,int smallPoint){
        // All three arguments are color resource ids resolved here; the button's base color is
        // fixed to textGreen whatever is passed.
        shineButton.setBtnFillColor(getResources().getColor(iconColor));
        shineButton.setBigShineColor(getResources().getColor(bigPoint));
        shineButton.setSmallShineColor(getResources().getColor(smallPoint));
        shineButton.setBtnColor(getResources().getColor(R.color.textGreen));
        return this;
    }

    /**
     * 设置选中状态
     * @param check
     * @param anim 点击时是否有动画
     * @return
     */
    public LikeButton setCheck(boolean check,boolean anim) {
        // Animation is only offered when checking; unchecking hides the shine button and clears it
        // without animation.
        if(check){
            imageView.setVisibility(GONE);
            shineButton.setVisibility(VISIBLE);
            shineButton.setChecked(true,anim);
        }else{
            imageView.setVisibility(VISIBLE);
            shineButton.setVisibility(GONE);
            shineButton.setChecked(false);
        }
        return this;
    }

    /**
     * 获取选中状态
     * @return isChecked
     */
    public boolean isChecked() {
        // Reliable because setCheck updates the ShineButton's flag in both branches.
        return shineButton.isChecked();
    }

    /**
     * 过时的
     * 点击回调
     * @param onButtonClickListener
     */
    @Deprecated
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public void onClick(View v) {
        // A click on the unchecked image checks with the shine animation, and a click on the shine
        // button unchecks without one. Each then passes the new state to the listener when one is
        // set.
        switch (v.getId()){
            case R.id.lb_iv:
                setCheck(true,true);
                if(onButtonClickListener!=null){
                    onButtonClickListener.onClick(this,true);
                }
                break;
            case R.id.lb_sb:
                setCheck(false,false);
                if(onButtonClickListener!=null){
                    onButtonClickListener.onClick(this,false);
                }
                break;
        }
    }

    /**
     * 点击回调
     */
    public interface OnButtonClickListener{
        /**
         * @param view
         * @param checked
         */
        void onClick(View view,boolean checked);
    }
}
