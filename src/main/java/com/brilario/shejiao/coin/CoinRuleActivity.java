/*
 * Shows the coin rules as HTML fetched from the server in a WebView and replaces the fixed title
 * with the title text the server sends. Links inside the page pass through the WebViewClient.
 * Phone links go out to the system as a view intent, web links load in the same view, and any
 * other scheme is dropped.
 */
package com.brilario.shejiao.coin;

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

public class CoinRuleActivity extends BasePBActivity {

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
        // This title shows until getData succeeds and replaces it with the server's kw text.
        titleBar.setTitleText("金币规则");
        initWebView();
        getData();
    }

    @Override
    public void initEvent() {

    }

    private void initWebView() {
        // JavaScript is enabled so that scripts inside the server's HTML can run.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollContainer(false);
        wv.setVerticalScrollBarEnabled(false);//垂直滚动条不显示
        wv.setHorizontalScrollBarEnabled(false);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in every case stops the WebView from loading anything by itself.
                // tel: links leave as an ACTION_VIEW intent, http and https links are reloaded
                // here, and any other scheme does nothing.
                if (url.startsWith("tel:")) {//打电话
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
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
        // With a null base URL, relative links and resources in the content have no base to
        // resolve against.
        wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    private void getData() {
        api().getCoinRule()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<RichTextBean>>() {
                    @Override
                    public void onNext(BaseJsonBean<RichTextBean> richTextBeanBaseJsonBean) {
                        // A code other than 1 leaves the page blank and only shows the server's
                        // message.
                        if (richTextBeanBaseJsonBean.getCode() == 1) {
                            titleBar.setTitleText(richTextBeanBaseJsonBean.getData().getKw());
                            setWebViewContent(richTextBeanBaseJsonBean.getData().getContent());
                        } else {
                            showToast(richTextBeanBaseJsonBean.getMsg());
                        }
                    }
                });
    }
}
