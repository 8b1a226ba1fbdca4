/*
 * Shows the membership rules screen: a title bar and a WebView filled with HTML fetched from the
 * server. initView sets a placeholder title, configures the WebView and then starts the request.
 * The request runs on an IO thread and its result is handled on the main thread. There, a success
 * code of 1 replaces the title and loads the HTML, and any other code shows the server's message
 * as a toast.
 */
package com.brilario.shejiao.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.login.bean.VIPRuleBean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.view.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VipRuleActivity extends BasePBActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.wv)
    WebView wv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Placeholder title shown until the response arrives; onNext overwrites it with the
        // server's title on success.
        titleBar.setTitleText("会员规则");

        // initWebView must run before getData so that JavaScript and link handling are configured
        // before any content can be loaded.
        initWebView();
        getData();
    }

    @Override
    public void initEvent() {

    }

    private void initWebView() {

        wv.getSettings().setJavaScriptEnabled(true);

        wv.setScrollContainer(false);
        wv.setVerticalScrollBarEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);

        wv.setWebViewClient(new WebViewClient() {

            // tel: links go to the dialer, web links stay in this WebView, anything else is ignored
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                // Returning true in every branch means the WebView never navigates on its own: web
                // pages load only through the explicit loadUrl call above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

        });
    }

    private void setWebViewContent(String content) {
        // Content is loaded as-is rather than as URL data, and the UTF-8 encoding lets non-ASCII
        // text render.
        wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    private void getData() {
        api().vipGui()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new OnResponse<VIPRuleBean>() {
                            @Override
                            public void onNext(VIPRuleBean bean) {
                                if (bean.getCode() == 1) {
                                    titleBar.setTitleText(bean.getData().getKw());
                                    setWebViewContent(bean.getData().getContent());
                                } else {
                                    showToast(bean.getMsg());
                                }
                            }
                        });
    }
}
