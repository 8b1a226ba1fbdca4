/*
 * Shows a titled HTML text fetched from the server. initView subscribes to getContent on an IO
 * thread, then on the main thread sets the title from kw and loads content into the web view.
 * Subclasses override only getContent to show another text.
 */
package com.brilario.shejiao.mine;

import android.os.Bundle;
import android.webkit.WebView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.login.bean.RichTextBean;
import com.brilario.shejiao.network.OnResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 隐私政策: shows the policy's HTML from the server in wv_content (bound by
 * PrivacyPolicyActivity_ViewBinding).
 */
public class PrivacyPolicyActivity extends BasePBActivity {

    /**
     * Package-private and never assigned here, so a view binding must fill it before initView
     * runs.
     */
    WebView wv_content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The request runs on the IO scheduler and the result arrives on the main thread, where
        // the WebView and the title may be changed.
        getContent().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<RichTextBean>>() {
                    @Override
                    public void onNext(BaseJsonBean<RichTextBean> bean) {
                        // Code 1 marks success; any other code shows the server's msg as a toast.
                        if (bean.getCode() == 1) {
                            setTitle(bean.getData().getKw());
                            // A null base URL leaves relative links in the HTML without a base;
                            // the content is read as UTF-8 HTML.
                            wv_content.loadDataWithBaseURL(null, bean.getData().getContent(), "text/html", "UTF-8", null);
                        } else {
                            showToast(bean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void initEvent() {

    }

    /**
     * The request for the text this page shows.
     */
    protected Observable<BaseJsonBean<RichTextBean>> getContent() {
        return api().getPolicy();
    }
}
