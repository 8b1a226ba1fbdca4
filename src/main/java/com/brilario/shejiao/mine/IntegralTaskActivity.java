/*
 * Hosts two tabs, tasks and a market, in one frame layout and shows the user's points above them.
 * initView builds the indicator array and marks the first tab. It then creates both fragments, or
 * after a restore reuses the ones the fragment manager already holds, and makes the task fragment
 * current through setDefaultFragment. Tab clicks move the indicator with changeCurrBtn and swap
 * fragments with switchContent, which keeps mContent in step. initEvent runs getIntegral, a
 * separate HTTP GET whose JSON is parsed with Gson to fill the points text.
 */
package com.brilario.shejiao.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.integral.IntegralDetailedActivity;
import com.brilario.shejiao.integral.entity.GoodsListData;
import com.brilario.shejiao.mine.fragment.IntegralTaskFragment;
import com.brilario.shejiao.mine.fragment.IntegralmarketFragment;
import com.brilario.shejiao.variable.Variable;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 积分任务页面
 */
public class IntegralTaskActivity extends BasePBActivity {
    @BindView(R.id.tv_title_bar_left)
    TextView tvTitleBarLeft;
    @BindView(R.id.tv_title_bar_center)
    TextView tvTitleBarCenter;
    @BindView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @BindView(R.id.tv_title_bar_right_2)
    TextView tvTitleBarRight2;
    @BindView(R.id.titlebar_layout)
    RelativeLayout titlebarLayout;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.v_task)
    View vTask;
    @BindView(R.id.ll_task)
    LinearLayout llTask;
    @BindView(R.id.v_market)
    View vMarket;
    @BindView(R.id.ll_market)
    LinearLayout llMarket;
    @BindView(R.id.fl_body)
    FrameLayout flBody;
    /**
     * Indicator bars indexed by tab: 0 is the task tab and 1 the market tab. changeCurrBtn and the
     * click handler rely on this order.
     */
    private View[] arr_v;
    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * The fragment currently visible in fl_body. switchContent compares against it and hides it,
     * so every change to the visible fragment must update it.
     */
    private Fragment mContent;
    private Fragment fragment_intearal_task;
    private Fragment fragment_intearal_market;
    /**
     * Last parsed points response, replaced on each successful fetch.
     */
    private GoodsListData goodsListData;
    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_task;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must be filled before changeCurrBtn on the next line, which indexes into it.
        arr_v =  new View[]{vTask, vMarket};
        changeCurrBtn(0);
        fragment_intearal_task = new IntegralTaskFragment();
        fragment_intearal_market = new IntegralmarketFragment();
        // After a restore the fragment manager already holds the earlier fragments. Picking them
        // up here lets setDefaultFragment show the restored task fragment instead of adding a
        // second copy.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof IntegralTaskFragment) {
                    fragment_intearal_task = f;
                } else if (f instanceof IntegralmarketFragment) {
                    fragment_intearal_market = f;
                }
            }
        }
        setDefaultFragment(fragment_intearal_task);
    }

    /**
     * 添加默认fragment
     */
    public void setDefaultFragment(Fragment fragment) {
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // Hides every other fragment in fl_body, including a restored market fragment that was
        // visible before.
        for (Fragment f : fm.getFragments()) {
            if (f != fragment && f.getId() == R.id.fl_body) {
                ft.hide(f);
            }
        }
        // An already added fragment is only shown, because adding the same fragment twice is
        // rejected by the fragment manager.
        if (fragment.isAdded()) {
            ft.show(fragment).commit();
        } else {
            ft.add(R.id.fl_body, fragment).commit();
        }
        mContent = fragment;
    }

    public void switchContent(Fragment to) {
        // Tapping the tab that is already showing does nothing.
        if (mContent != to) {
            fm = getSupportFragmentManager();
            ft = fm.beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                ft.hide(mContent).add(R.id.fl_body, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                ft.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
            mContent = to;
        }
    }

    /*
     * 切换提示条
     *
     * @param index
     */
    private void changeCurrBtn(int index) {
        // For example, index 1 hides both bars and then shows vMarket, so exactly one indicator is
        // visible.
        for (int i = 0; i < arr_v.length; i++) {
            arr_v[i].setVisibility(View.INVISIBLE);
        }
        arr_v[index].setVisibility(View.VISIBLE);
    }

    @Override
    public void initEvent() {
        getIntegral();
    }

    @OnClick({R.id.ll_task, R.id.ll_market,R.id.tv_title_bar_left,R.id.tv_title_bar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each tab case moves the indicator first and then swaps the fragment.
            case R.id.ll_task:
                changeCurrBtn(0);
                switchContent(fragment_intearal_task);
                break;
            case R.id.ll_market:
                changeCurrBtn(1);
                switchContent(fragment_intearal_market);
                break;
            case R.id.tv_title_bar_left:
                finish();
                break;
            case R.id.tv_title_bar_right:
                Intent intent = new Intent(IntegralTaskActivity.this, IntegralDetailedActivity.class);
                startActivity(intent);
                break;
        }
    }

    //获取积分
    public void getIntegral() {
            // Uses a new FinalHttp client for this request rather than api(), with the token sent
            // as a request parameter.
            FinalHttp fh = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("token", Config.Token);
            AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // An empty body leaves the points text unchanged.
                    if (!TextUtils.isEmpty(t)&&t!=null) {
                        Gson gson = new Gson();
                        goodsListData = gson.fromJson(t, new TypeToken<GoodsListData>() {
                        }.getType());
                        if (goodsListData != null) {
                            // Shows the score carried inside the parsed data object.
                            tvIntegral.setText(goodsListData.getData().getScore());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }
            };
            fh.get(Variable.address_goods, params, callBack);
    }

}
