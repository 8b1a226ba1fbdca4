/*
 * Shows the user agreement in a WebView. initView sets a fallback title, configures the WebView,
 * and starts the request. When the response code is 1, the server's kw replaces the title and its
 * HTML content is loaded into the WebView. Any other code shows the server message as a toast.
 * Link taps are routed by scheme: phone links go to the system, web links stay in this WebView,
 * and every other scheme is ignored.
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
 * @describe 协议
 */

public class AgreementActivity extends BasePBActivity{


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
        // Shown until the request succeeds; on success it is overwritten by the server-supplied
        // title.
        titleBar.setTitleText("用户协议");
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
        // 设置Web视图
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates on its own. tel:
                // links open the system handler, http(s) links are loaded here, and any other
                // scheme does nothing.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")){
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

    //设置内容
    private void setWebViewContent(String content){
        // The HTML is passed as-is (not URL-encoded or base64); the charset is given as UTF-8.
        wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    private void getData() {
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // onNext can touch the title bar and WebView directly.
        api().getUserAgreement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<RichTextBean>>() {
                    @Override
                    public void onNext(BaseJsonBean<RichTextBean> response) {
                        // Code 1 is treated as success; only then is getData() read, so a failed
                        // response never reaches the WebView.
                        if (response.getCode()==1){
                            titleBar.setTitleText(response.getData().getKw());
                            setWebViewContent(response.getData().getContent());
                        }else {
                            showToast(response.getMsg());
                        }
                    }
                });
    }
}
