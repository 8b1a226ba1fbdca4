/*
 * Shows the privacy policy page. initView sets a fixed title, configures the WebView, then
 * requests the policy from the API. The request runs on an IO thread and its reply is handled on
 * the main thread. When the reply's code is 1, the title is replaced with the reply's kw value and
 * the returned HTML is rendered. Any other code shows the server message as a toast.
 */
package com.brilario.shejiao.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.login.bean.RichTextBean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.view.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 隐私政策
 */
public class PolicyActivity extends BasePBActivity {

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
        // Placeholder title, kept only until a successful reply overwrites it with the server's kw
        // value.
        titleBar.setTitleText("隐私政策");
        // The WebView is configured before the request starts, so its client and settings are in
        // place when content arrives.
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
        // The override returns true for every URL, so the WebView never follows a link on its own.
        // tel: links go to a VIEW intent, http and https links load in this same view, and any
        // other scheme is ignored.
        wv.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    private void setWebViewContent(String content) {
        // The server HTML is passed as raw UTF-8 text without URL encoding, so characters such as
        // '#' and '%' are kept as they are.
        wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);//这种写法可以正确解码
    }

    private void getData() {
        // subscribeOn moves the network call to the IO scheduler, and observeOn brings onNext back
        // to the main thread, where the title and WebView can be touched.
        api().getPolicy().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseJsonBean<RichTextBean>>() {
            @Override
            public void onNext(BaseJsonBean<RichTextBean> bean) {
                // A code of 1 marks success; any other value carries an error text in msg.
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
