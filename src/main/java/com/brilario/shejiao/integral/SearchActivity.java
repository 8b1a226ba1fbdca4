/*
 * Runs the integral shop's keyword search screen: a search box, a row of chips for earlier
 * keywords, and an embedded goods fragment that shows results. The fragment is created once with
 * an id argument of -1 and stays hidden until a non-empty keyword is searched. Clearing the box
 * hides it again and brings back the history. Keywords come from the search button or a history
 * chip, and both go through search(). search() hides the keyboard, asks the fragment to search,
 * saves the keyword and redraws the history, all under one fixed history key.
 */
package com.brilario.shejiao.integral;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.util.KeyboardUtils;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.integral.fragment.IntegralGoodsFragment;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.util.SearchHistoryManager;
import com.brilario.shejiao.view.FlowLayout;
import com.brilario.shejiao.view.SearchEditView;

import java.util.List;

public class SearchActivity extends BasePBActivity {

    @BindView(R.id.sev_search)
    SearchEditView sevSearch;
    @BindView(R.id.vg_history)
    LinearLayout vgHistory;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.flow_history)
    FlowLayout flowHistory;
    @BindView(R.id.fl_fragment)
    FrameLayout flFragment;

    /**
     * Results fragment, either restored into the container or created in initView; search() does
     * nothing while it is null.
     */
    private IntegralGoodsFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_good_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        sevSearch.setHint("输入搜索关键词")
                .setFakeInput(false)
                .setHasFocusAtFirstTime(true)
                .addOnEditChangeListener(new SearchEditView.OnEditChangeListener() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Only an emptied box swaps back to the history panel; typing new text
                        // does not show results until a search is run.
                        if(s.toString().trim().isEmpty()){
                            flFragment.setVisibility(View.GONE);
                            vgHistory.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // Looking in the container first reuses a fragment the manager restored after recreation,
        // so a second copy is not added on top.
        fragment = (IntegralGoodsFragment) getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment == null) {
            fragment = new IntegralGoodsFragment();
            Bundle b = new Bundle();
            b.putInt("id", -1);
            fragment.setArguments(b);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, fragment).commit();
        }
        // Results start hidden, so the history panel is what the user sees first.
        flFragment.setVisibility(View.GONE);

        getSearchHistory();
    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.iv_delete, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                //清除搜索历史
                SearchHistoryManager.remove(mContext, "search_history_of_integral_shop");
                // Reloading right after removal makes the chips and the delete icon follow what
                // the store now holds.
                getSearchHistory();
                break;
            case R.id.tv_search:
                // Trimming turns a keyword of only spaces into an empty one, so search() then only
                // hides the keyboard.
                String keyword = sevSearch.getInputText().trim();
                search(keyword);
                break;
        }
    }

    /**
     * Reads the stored keywords and hands them to the chip row; the delete icon shows only when
     * the list has at least one entry.
     */
    private void getSearchHistory() {
        List<String> searchHistory = SearchHistoryManager.get(mContext, "search_history_of_integral_shop");
        if (searchHistory.isEmpty()) {
            ivDelete.setVisibility(View.GONE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }

        flowHistory
                .setDivider(ScreenUtil.dp2px(mContext, 12), ScreenUtil.dp2px(mContext, 12))//设置子间距
                .addChildren(searchHistory, new FlowLayout.OnChildCreateBind<String>() {
                    @Override
                    public View getChildView(int childPosition) {
                        // Each chip is a TextView built in code at 12sp, with 8dp horizontal and
                        // 4dp vertical padding.
                        TextView tv = new TextView(mContext);
                        tv.setTextSize(12);
                        tv.setTextColor(getResources().getColor(R.color.textBlackB2));
                        tv.setBackgroundResource(R.drawable.btn_bg_at);
                        tv.setPadding(
                                ScreenUtil.dp2px(mContext, 8),
                                ScreenUtil.dp2px(mContext, 4),
                                ScreenUtil.dp2px(mContext, 8),
                                ScreenUtil.dp2px(mContext, 4));
                        return tv;
                    }

                    @Override
                    public void onBindData(FlowLayout flowLayout, View childView, int childPosition, String childData) {
                        TextView tv = (TextView) childView;
                        tv.setText(childData);
                    }
                })
                .setOnChildClickListener(new FlowLayout.OnChildClickListener() {
                    @Override
                    public void onChildClick(FlowLayout flowLayout, View itemView, int childPosition, Object childData) {
                        // A tapped chip puts its word in the box with the cursor at the end, then
                        // searches it the same way the button does.
                        sevSearch.setText((String) childData);
                        sevSearch.getInputEditText().setSelection(sevSearch.getInputEditText().getText().length());
                        search((String) childData);
                    }
                });
    }

    private void search(String keyword) {
        // Keyboard and focus are dropped on every call, even when the keyword turns out to be
        // empty.
        KeyboardUtils.hideSoftInput(sevSearch.getInputEditText());
        sevSearch.getInputEditText().clearFocus();

        // An empty keyword or a missing fragment leaves the panels and the history unchanged.
        if (!keyword.isEmpty() && fragment != null) {
            vgHistory.setVisibility(View.GONE);
            flFragment.setVisibility(View.VISIBLE);
            fragment.searchGood(keyword);

            // The keyword is saved after the search starts, and the history row is reloaded so the
            // new word appears.
            SearchHistoryManager.add(mContext, "search_history_of_integral_shop", keyword);
            getSearchHistory();
        }
    }

}
