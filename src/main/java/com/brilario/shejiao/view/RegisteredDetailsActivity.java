/*
 * Shows one event's details. The "id" extra from the starting intent is sent with the login token
 * to the activity-detail API, and when the reply has code 1 the record fills the title bar,
 * heading, time range, banner image, HTML body and a status button. The request runs on the io
 * scheduler and the result is handled on the main thread, so initdata only touches views from
 * there. The status field state2 drives both the button's look and its click. For states 2 and 11
 * the click opens RegisteredSubmitActivity with the same event id.
 */
package com.brilario.shejiao.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.TextViewUtils;
import com.brilario.shejiao.view.bean.RegistereDetailsData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 活动详情页面
 */
@Layout(R.layout.activity_registered_details)
public class RegisteredDetailsActivity extends BasePBActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;       //标题

    @BindView(R.id.wv_content)
    VerticalWebView wv_content;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_info)
    TextView tv_info;

    @BindView(R.id.iv_img)
    ImageView iv_img;

    @BindView(R.id.btn_State)
    Button btn_State;

    private RegistereDetailsData registereDetailsData;

    private String id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_registered_details;
    }

    /**
     * Left empty because every view here depends on the detail response; initdata fills them once
     * that response arrives.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    /**
     * 初始化数据
     */
    private void initdata() {
        titleBar.setTitleText(registereDetailsData.getData().getName());
        tv_title.setText(registereDetailsData.getData().getName());
        // Begin and end times are joined exactly as returned, so begin "A" and end "B" show as
        // 活动时间： A-B.
        tv_info.setText("活动时间： " + registereDetailsData.getData().getBegin_time() + "-" + registereDetailsData.getData().getEnd_time());
        Glide.with(RegisteredDetailsActivity.this).load(registereDetailsData.getData().getImg()).into(iv_img);
        //加载网页数据
        wv_content.setWebContent(TextViewUtils.setWebVIewImage(registereDetailsData.getData().getContent()));
        // For links inside the body, tel: links go to the system as ACTION_VIEW and http or https
        // pages load in this same WebView. The method returns true for every URL, so any other
        // scheme is neither loaded nor passed on.
        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }

                return true;
            }

            /**
             * 在网页加载完毕时回调。
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Maps state2 to a label and background: 0 under review, 1 already signed up, 2 rejected
        // but may reapply, 11 may submit, 12 event ended. Any other value, null included, matches
        // no branch and leaves the button as the layout defines it.
        if ("0".equals(registereDetailsData.getData().getState2())) {
            btn_State.setText("审核中");
            btn_State.setBackground(getResources().getDrawable(R.drawable.btn_registeredetails_state_green));
        } else if ("1".equals(registereDetailsData.getData().getState2())) {
            btn_State.setText("已报名");
            btn_State.setBackground(getResources().getDrawable(R.drawable.btn_registeredetails_state_grey));

        } else if ("2".equals(registereDetailsData.getData().getState2())) {
            btn_State.setText("审核未通过，重新报名");
            btn_State.setBackground(getResources().getDrawable(R.drawable.btn_samecity_search));

        } else if ("11".equals(registereDetailsData.getData().getState2())) {
            btn_State.setText("提交");
            btn_State.setBackground(getResources().getDrawable(R.drawable.btn_samecity_search));

        } else if ("12".equals(registereDetailsData.getData().getState2())) {
            btn_State.setText("活动已结束");
            btn_State.setBackground(getResources().getDrawable(R.drawable.btn_registeredetails_state_grey));

        }
        // state2 is read again on each click rather than cached. Only 2 and 11 open the form,
        // while 0, 1 and 12 only show a toast and any other value does nothing.
        btn_State.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(registereDetailsData.getData().getState2())) {
                    showToast("审核中 请稍后查看");
                } else if ("1".equals(registereDetailsData.getData().getState2())) {
                    showToast("您已报名 请勿重复报名");
                } else if ("2".equals(registereDetailsData.getData().getState2())) {
                    Intent intent = new Intent(RegisteredDetailsActivity.this, RegisteredSubmitActivity.class);
                    // RegisteredSubmitActivity reads this "id" extra and sends it back as the
                    // event id when the form is submitted.
                    intent.putExtra("id", registereDetailsData.getData().getId());
                    startActivity(intent);
                } else if ("11".equals(registereDetailsData.getData().getState2())) {
                    Intent intent = new Intent(RegisteredDetailsActivity.this, RegisteredSubmitActivity.class);
                    intent.putExtra("id", registereDetailsData.getData().getId());
                    startActivity(intent);
                } else if ("12".equals(registereDetailsData.getData().getState2())) {
                    showToast("很抱歉 活动已结束");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initEvent() {
        activeDetail();
    }

    /**
     * 活动详情
     */
    private void activeDetail() {
        // Kept in the field as well as passed to the request.
        id = getIntent().getStringExtra("id");
        api().activeDetail(Config.Token, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<RegistereDetailsData>() {
                    @Override
                    public void onNext(RegistereDetailsData listBaseJsonBean) {
                        // Only code 1 counts as success. On any other code the server's msg is
                        // shown and the page stays unfilled.
                        if (listBaseJsonBean.getCode() == 1) {
                            registereDetailsData = listBaseJsonBean;
                            if (registereDetailsData != null) {
                                initdata();
                            }
                        } else {
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }
}
