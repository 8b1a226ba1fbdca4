/*
 * Small badge with white, centered text whose setType picks a label and a background drawable by
 * indexing two parallel arrays with the TYPE_ constant, or hides the badge for TYPE_NONE.
 */
package com.brilario.shejiao.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatTextView;

import com.brilario.shejiao.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     desc   : 话题标签类型 none 热 新 推荐 奖励
 * </pre>
 */
public class TopicTagView extends AppCompatTextView {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_HOT = 1;
    public static final int TYPE_NEW = 2;
    public static final int TYPE_RECOMMENDATION = 3;
    public static final int TYPE_PRIZE = 4;
    /**
     * Source-only annotation, so lint flags setType arguments outside these five constants.
     */
    @IntDef({TYPE_NONE, TYPE_HOT, TYPE_NEW, TYPE_RECOMMENDATION, TYPE_PRIZE})
    @Retention(RetentionPolicy.SOURCE)
    @interface TagTypes {
    }


    /**
     * Both arrays are indexed by type and must stay aligned with the TYPE_ constants; index 0 is
     * never read, because the TYPE_NONE case does no lookup.
     */
    private String[] tagText = {"", "热", "新", "荐", "奖"};
    private int[] tagBackground = {0, R.drawable.shape_bg_topic_tag_hot, R.drawable.shape_bg_topic_tag_new,
            R.drawable.shape_bg_topic_tag_recommendation, R.drawable.shape_bg_topic_tag_prize};
    private Context mContext;

    public TopicTagView(Context context) {
        this(context,null);
    }

    public TopicTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init();
    }

    private void init() {
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setType(@TagTypes int type) {
        // Values outside 0 to 4 match no case, so the view keeps whatever visibility, text and
        // background it had.
        switch (type) {
            case TYPE_NONE:
                setVisibility(View.GONE);
                break;
            case TYPE_HOT:
            case TYPE_NEW:
            case TYPE_RECOMMENDATION:
            case TYPE_PRIZE:
                setVisibility(View.VISIBLE);
                setText(tagText[type]);
                setBackground(mContext.getResources().getDrawable(tagBackground[type]));
                break;
        }
    }
}
