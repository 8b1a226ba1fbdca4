/*
 * Search box that can act either as a real text field or as a clickable label (the "fake" input)
 * that mirrors the same text. Construction inflates the layout and wires a clear button plus an
 * internal watcher. The watcher copies typed text into the label and shows or hides the clear
 * icon. setFakeInput switches which of the two views is visible, and getInputText reads whichever
 * one is showing. The setters return this so calls can be chained, as in the class comment.
 */
package com.brilario.shejiao.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.util.KeyboardUtils;
import com.brilario.shejiao.R;

/***
 * 搜索输入框，可以使用setFakeInput方法，实现假输入框效果，用于点击跳转页面
 *
 *  在布局文件中使用
 *  1. android:id="@+id/searchEditView"
 *  2. android:layout_width="match_parent"
 *  3. android:layout_height="wrap_content"
 *  4. android:padding="8dp"
 *
 *
 *  代码中设置假输入框，在Activity的onCreate()方法中调用如下方法
 *  searchEditView.setFakeInput(true)
 *  .setInputBackground(R.drawable.bg_white_corners)
 *  .setHint("请输入会议名称")
 *  .setOnFakeInputClickListener((View v) ->{
 *      // 跳转搜索页面
 *  });
 *
 *
 *  代码中设置输入框，在Activity的onCreate()方法中调用如下方法
 *
 *  searchEditView.setFakeInput(false)
 *  .addOnEditChangeListener(new SearchEditView.OnEditChangeListener() {
 *      @Override
 *      public void afterTextChanged(Editable s) {
 *          // 搜索
 *
 *      }
 *  });
 *
 */
public class SearchEditView extends RelativeLayout {

    /**
     * Kept to inflate the layout and to load background drawables in setInputBackground.
     */
    private Context mContext;

    private EditText etInput; // 输入框

    private TextView tvFakeInput; // 假输入框
    private ImageView ivClear; // 清除输入框内容
    private ImageView ivLeftIcon; // 左边的搜索图标

    public SearchEditView(Context context) {
        // Code-only construction, passing null attributes to the two-argument constructor.
        this(context, null);
    }

    public SearchEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        init();
    }

    private void init() {
        // With attachToRoot true the layout's children are added to this RelativeLayout, and the
        // lookups below search within it.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_search_edit, this, true);

        etInput = rootView.findViewById(R.id.et_input);
        tvFakeInput = rootView.findViewById(R.id.tv_fake_input);
        ivClear = rootView.findViewById(R.id.iv_clear);
        ivLeftIcon = rootView.findViewById(R.id.iv_left_icon);

        // Clearing with setText("") fires the internal watcher, which hides this icon and empties
        // the label.
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除edit
                etInput.setText("");
            }
        });

        // 输入框监听
        addOnEditChangeListener(new OnEditChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {

                // Empty text always hides the clear icon. Non-empty text shows it only while the
                // real field is visible, so in fake mode the icon stays hidden when setText fills
                // the hidden field.
                if (s.toString().isEmpty()) {
                    ivClear.setVisibility(View.GONE);
                } else if (etInput.getVisibility() == View.VISIBLE) {
                    ivClear.setVisibility(View.VISIBLE);
                }

                // Mirroring keeps the label in step with the field, so switching modes or calling
                // getInputText in fake mode gives the same text.
                tvFakeInput.setText(s.toString());
            }
        });

    }

    /**
     * @desc 设置内容
     * @param text
     */
    public SearchEditView setText(String text) {
        // Setting the field also fires the watcher, which copies the text to the label again.
        etInput.setText(text);
        tvFakeInput.setText(text);
        return this;
    }

    /**
     * @desc 设置提示语
     * @param hint
     */
    public SearchEditView setHint(String hint) {
        etInput.setHint(hint);
        tvFakeInput.setHint(hint);
        return this;
    }

    /**
     * @desc 是否使用假的搜索框
     * @param isFake 是否使用假的搜索框
     */
    public SearchEditView setFakeInput(boolean isFake) {
        etInput.setVisibility(isFake ? View.GONE : View.VISIBLE);
        tvFakeInput.setVisibility(isFake ? View.VISIBLE : View.GONE);
        // Switching to real mode shows the clear icon even when the text is empty. The watcher
        // corrects it on the next change.
        ivClear.setVisibility(isFake ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * @desc 设置输入框背景
     * @param resId 背景res
     */
    public SearchEditView setInputBackground(int resId) {
        // Both views get the same background resource so the box looks alike in either mode.
        etInput.setBackground(mContext.getResources().getDrawable(resId));
        tvFakeInput.setBackground(mContext.getResources().getDrawable(resId));
        return this;
    }

    /**
     * @desc 设置左边的搜索图
     * @param resId
     */
    public SearchEditView setLeftIcon(int resId) {
        ivLeftIcon.setImageResource(resId);
        return this;
    }

    /**
     * @desc 添加输入监听
     * @param onEditChangeListener 输入框监听
     */
    public SearchEditView addOnEditChangeListener(OnEditChangeListener onEditChangeListener) {
        // Listeners accumulate rather than replace each other, so the watcher from init keeps
        // running next to any added by callers.
        etInput.addTextChangedListener(onEditChangeListener);
        return this;
    }


    /**
     * @desc 点击假输入框监听
     * @param onClickListener 点击假输入框事件监听
     */
    public SearchEditView setOnFakeInputClickListener(OnClickListener onClickListener) {
        // Only the label gets this click listener; taps on the real field are not routed to it.
        tvFakeInput.setOnClickListener(onClickListener);
        return this;
    }

    /***
     @desc 输入框第一次进入时获取焦点
     @param hasFocusAtFirstTime  焦点
     */
    public SearchEditView setHasFocusAtFirstTime(boolean hasFocusAtFirstTime) {
        // Passing false does nothing; it does not clear existing focus.
        if (hasFocusAtFirstTime) {
            etInput.requestFocus();
            KeyboardUtils.showSoftInput(etInput);
        }
        return this;
    }

    /***
     @desc 获取输入框的内容
     */
    public String getInputText() {
        // In fake mode this returns the label's text, which is what setText or the mirroring
        // watcher last wrote.
        return etInput.getVisibility() == View.VISIBLE ? etInput.getText().toString() : tvFakeInput.getText().toString() ;
    }

    // 对外暴露假输入框和真输入框
    public EditText getInputEditText() {
        return etInput;
    }
    public TextView getFakeInputTextView() {
        return tvFakeInput;
    }

    /**
     * Lets callers implement only afterTextChanged; the two other TextWatcher callbacks do
     * nothing.
     */
    public static abstract class OnEditChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public abstract void afterTextChanged(Editable s);
    }
}
