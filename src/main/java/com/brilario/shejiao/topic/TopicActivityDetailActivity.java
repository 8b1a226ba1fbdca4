/*
 * Shows the content of one topic activity in a web view. The topic id comes from the launching
 * bundle under "id", and the detail is fetched once when events are set up. A reply with code 1
 * loads the detail's getActive_say2 text into the web view, and any other code shows the server
 * message in a toast.
 */
package com.brilario.shejiao.topic;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.model.TopicDetailModel;
import com.brilario.shejiao.view.MyWebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TopicActivityDetailActivity extends BasePBActivity {

    @BindView(R.id.wv_content)
    MyWebView wvContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_activity_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initEvent() {
        // The request is made here and not in initView, which is empty, so the bundle id is read
        // only when events are set up.
        getDetailData();
    }

    @OnClick(2131363529)
    public void onViewClicked() {

    }

    private void getDetailData() {
        api().getTopicDetail(Config.Token, bundle.getInt("id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<TopicDetailModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<TopicDetailModel> topicDetailModelBaseJsonBean) {
                        if (topicDetailModelBaseJsonBean.getCode() == 1) {
                            // Only the getActive_say2 field of the detail is shown, and the other
                            // fields of TopicDetailModel are ignored here.
                            wvContent.setWebContent(topicDetailModelBaseJsonBean.getData().getActive_say2());
                        } else {
                            showToast(topicDetailModelBaseJsonBean.getMsg());
                        }
                    }
                });
    }
}
