/*
 * Shows a block of text that can be folded to a fixed number of lines and unfolded with a height
 * animation. A "详情" button and a "收起" button share one spot under the text's right edge. setText
 * lets the content view lay out at full length and records that height in a pre-draw callback,
 * then caps the lines and records the folded height in a second callback. expand and collapse
 * animate the content view's layout height between those two recorded values. setText must
 * therefore have gone through layout before either is called; until then both heights are 0.
 */
package com.brilario.shejiao.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.util.DebugLog;

/**
 * 扩展文本控件
 **/
public class ExpandTextView extends RelativeLayout {
    /**
     * Kept so init can build the child views and read color resources from it.
     */
    private Context mContext;
    // 内容控件
    private AutoSplitTextView tvContent;
    // 展开按钮
    private TextView tvExpand;
    // 收起按钮
    private TextView tvCollapse;
    // 收起时展示行数
    private int collapseLines = 3;
    // 动画执行时间
    private int duration = 200;
    //测量的高度
    private int maxHeight;
    /**
     * maxHeight is the content height with no line limit and minHeight the height with
     * collapseLines lines; both are filled by setText's pre-draw callbacks and are the two ends of
     * the expand and collapse animations.
     */
    private int minHeight;
    //折叠文本
    private String textCollapse;
    // 展开的文本
    private String textExpand;
    //是否是展开状态
    private boolean isExpanding = false;
    private boolean isSetMaxLine = false;
    /**
     * Passing null attributes routes both constructors through the same init.
     */
    public ExpandTextView(Context context) {
        this(context,null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }
    /**
     * Builds the three children in code; both buttons get identical rules, so they sit in the same
     * spot and the visibility changes in setText, expand and collapse decide which one is seen.
     */
    private void init(){
        tvContent = new AutoSplitTextView(mContext);
        tvExpand = new TextView(mContext);
        tvCollapse = new TextView(mContext);
        LayoutParams paramsContent = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // The id must exist before the ALIGN_RIGHT and BELOW rules below refer to it.
        tvContent.setId(View.generateViewId());
        tvContent.setLayoutParams(paramsContent);
        tvContent.setTextColor(mContext.getResources().getColor(R.color.textBlackB2));
        tvContent.setTextSize(12);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);

        LayoutParams paramsExpand = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        paramsExpand.addRule(RelativeLayout.ALIGN_RIGHT,tvContent.getId());
        paramsExpand.addRule(RelativeLayout.BELOW,tvContent.getId());
        tvExpand.setLayoutParams(paramsExpand);
        tvExpand.setTextColor(mContext.getResources().getColor(R.color.textTheme));
        tvExpand.setTextSize(12);
        tvExpand.setText("详情");
        // Both buttons start visible; the first measuring pass in setText sets their real state.
        tvExpand.setVisibility(VISIBLE);

        LayoutParams paramsCollapse = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        paramsCollapse.addRule(RelativeLayout.ALIGN_RIGHT,tvContent.getId());
        paramsCollapse.addRule(RelativeLayout.BELOW,tvContent.getId());
        tvCollapse.setLayoutParams(paramsCollapse);
        tvCollapse.setTextColor(mContext.getResources().getColor(R.color.textTheme));
        tvCollapse.setTextSize(12);
        tvCollapse.setText("收起");
        tvCollapse.setVisibility(VISIBLE);
        tvExpand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });
        tvCollapse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
        // Adding tvExpand last puts it on top of tvCollapse whenever both are visible together.
        addView(tvContent);
        addView(tvCollapse);
        addView(tvExpand);
    }
    /**
     * Uses 4 and "..." for the ellipsis arguments.
     */
    public void setText(String text){
        setText(text, 4,"...");
    }
    /**
     * Measures in two stages: the first pre-draw after the new text gives the full height and line
     * count, which choose the button states, and a second pre-draw after the line cap gives the
     * folded height.
     */
    public void setText(String text, final int ellipsizeLength, final String ellipsizeString){
        isSetMaxLine = false;
        // Undoing any earlier line cap and any fixed height left by an animation lets the next
        // layout measure the whole text; without it maxHeight would be the old, shorter height.
        tvContent.setMaxLines(Integer.MAX_VALUE);
        tvContent.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        tvContent.setText(text);
        textExpand=text;

        tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // 移除监听，避免回调多次
                tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                DebugLog.d("tvContent.getLineCount() = " + tvContent.getLineCount() + "   tvContent.getMaxLines() = " + tvContent.getMaxLines());
                DebugLog.d("=========================="+isSetMaxLine);
                // isSetMaxLine is set below and cleared at the start of each setText call, so each
                // new text is measured once and its heights and button states replace the old ones.
                if (!isSetMaxLine) {
                    // With collapseLines 3, a 5-line text shows 详情 and hides 收起, while a 3-line
                    // text hides both buttons because there is nothing to fold.
                    if (tvContent.getLineCount() > collapseLines) {
                        DebugLog.d("tvContent.getLineCount()="+tvContent.getLineCount());
                        tvExpand.setVisibility(View.VISIBLE);
                        tvCollapse.setVisibility(View.GONE);
                    } else {
                        tvExpand.setVisibility(View.GONE);
                        tvCollapse.setVisibility(View.GONE);
                    }
                    // Read before the line cap below, so this is the full-text height.
                    maxHeight = tvContent.getMeasuredHeight();
                    isSetMaxLine=true;
                    DebugLog.d("=========================="+isSetMaxLine);
                    // The cap triggers a new layout; the nested listener reads the folded height
                    // once that layout has run.
                    tvContent.setMaxLines(collapseLines);
                    tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // 移除监听，避免回调多次
                            tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                            minHeight = tvContent.getMeasuredHeight();
                            return false;
                        }
                    });
                }
                // Returning false cancels this draw, so the frame with the uncapped text is not
                // shown before the capped layout.
                return false;
            }
        });
    }

    /**
     * Grows the content height frame by frame from minHeight to maxHeight, lifting the line cap at
     * the start so extra lines appear as space opens. With minHeight 120 and maxHeight 300 the
     * height climbs from 120 to 300 over the default 200 ms, and the buttons swap only at the end.
     */
    public void expand(){
        ValueAnimator animator = ValueAnimator.ofInt(
                minHeight,
                maxHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation)
            {
                tvContent.setMaxLines(Integer.MAX_VALUE);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                isExpanding = true;
                tvExpand.setVisibility(View.GONE);
                tvCollapse.setVisibility(View.VISIBLE);
            }
        });
        // addUpdateListener 用于添加监听器, 该监听器在属性动画开始到结束之间的每一帧被调用
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                //获得当前动画的进度值，整型，minHeight 到 maxHeight 之间
                int currentHeight = (Integer) animation.getAnimatedValue();
                //让 tvContent 的高度为当前的进度值
                tvContent.getLayoutParams().height = currentHeight;
                //刷新 tvContent
                tvContent.requestLayout();
            }
        });
        animator.setDuration(duration);
        animator.start();

    }
    /**
     * Shrinks the height from maxHeight back to minHeight. The line cap stays off until the end so
     * the text is not cut while it is still taller than the view. Afterwards the view keeps the
     * fixed minHeight rather than WRAP_CONTENT.
     */
    public void collapse(){
        ValueAnimator animator = ValueAnimator.ofInt(
                maxHeight,
                minHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                isExpanding = true;
                tvExpand.setVisibility(View.VISIBLE);
                tvCollapse.setVisibility(View.GONE);
                // Reapplying the cap restores the END ellipsis on the last visible line.
                tvContent.setMaxLines(collapseLines);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int currentHeight = (Integer) animation.getAnimatedValue();
                tvContent.getLayoutParams().height = currentHeight;
                tvContent.requestLayout();
            }
        });
        animator.setDuration(duration);
        animator.start();

    }


    /**
     * 设置展开/折叠动画的时长
     *
     * @param duration 时长
     */
    public ExpandTextView setAnimDuration(int duration) {
        // Read when expand or collapse builds its animator, so it affects the next animation, not
        // one already running.
        this.duration = duration;
        return this;
    }
    /**
     * The getters hand out the child views so callers can restyle them after construction.
     */
    public TextView getTvContent() {
        return tvContent;
    }

    public TextView getTvExpand() {
        return tvExpand;
    }

    public TextView getTvCollapse() {
        return tvCollapse;
    }
    /**
     * 设置折叠时显示的行数
     */
    public ExpandTextView setCollapseLines(int collapseLines) {
        // Read by setText's pre-draw callback and by collapse; set it before setText so the
        // measured minHeight uses the new count.
        this.collapseLines = collapseLines;
        return this;
    }
}
