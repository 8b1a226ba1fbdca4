/*
 * Searches topics by keyword. initEvent loads a hot keyword and shows it in the hint after a fixed
 * prefix. The keyboard search action either copies that keyword from the hint into the box or
 * sends the typed text to the server. A successful response replaces the list and then adds a
 * new-topic entry for the same keyword. Tapping a result opens either a category picker followed
 * by the publish screen, or the topic detail screen.
 */
package com.brilario.shejiao.topic;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.OnItemRvClickListener;
import com.brilario.shejiao.moment.PublishMomentActivity;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.adapter.TopicSearchAdapter;
import com.brilario.shejiao.topic.dialog.SelectTopicCategoryDialog;
import com.brilario.shejiao.topic.model.TopicSearchHintModel;
import com.brilario.shejiao.topic.model.TopicSearchModel;
import com.brilario.shejiao.util.KeyBoardUtils;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.view.SearchEditView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TopicSearchActivity extends BasePBActivity implements OnItemRvClickListener<TopicSearchModel> {

    @BindView(R.id.sev_search)
    SearchEditView sevSearch;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.vg_title_bar)
    LinearLayout vgTitleBar;

    private TopicSearchAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_topic;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Top padding equal to the status bar height keeps the title bar content below the status
        // bar.
        vgTitleBar.setPadding(0, ScreenUtil.getStatusBarHeight(mContext), 0, 0);

        sevSearch.setHint("大家都在搜：").setHasFocusAtFirstTime(true);
        sevSearch.getInputEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The hint always contains at least the prefix, so an empty box never searches
                    // directly. The first press only copies the hint keyword into the box and
                    // consumes the action, and a second press searches it. Example: hint is the
                    // prefix plus "X", so the box becomes "X". If the hint is only the prefix, the
                    // box is set to empty.
                    if (sevSearch.getInputEditText().getText().toString().length() == 0 && sevSearch.getInputEditText().getHint().toString().length() > 0) {
                        String key = sevSearch.getInputEditText().getHint().toString().replace("大家都在搜：", "");
                        sevSearch.getInputEditText().setText(key);
                        return true;
                    } else {
                        // Typed text is searched and the keyboard hidden, and false is returned.
                        apiSearch(sevSearch.getInputText());
                        KeyBoardUtils.hideSoftInput(TopicSearchActivity.this);
                    }

                }
                return false;
            }
        });

        adapter = new TopicSearchAdapter(mContext);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initEvent() {
        getSearchHint();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    private void getSearchHint() {
        api().getTopicSearchHint(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<TopicSearchHintModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<TopicSearchHintModel> topicSearchHintModelBaseJsonBean) {
                        if (topicSearchHintModelBaseJsonBean.getCode() == 1) {
                            // The same prefix is stripped again by the editor action handler, so
                            // the two strings must match.
                            sevSearch.setHint("大家都在搜：" + topicSearchHintModelBaseJsonBean.getData().getHot_kw());
                        }
                    }
                });
    }

    private void apiSearch(String keyword) {
        // An empty keyword returns without sending a request.
        if (keyword.isEmpty()) {
            return;
        }

        api().searchTopic(Config.Token, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<TopicSearchModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<TopicSearchModel>> listBaseJsonBean) {
                        if (mContext == null) {
                            return;
                        }
                        if (listBaseJsonBean.getCode() == 1) {
                            // The reset comes first so the new-topic entry for the keyword is not
                            // cleared by it.
                            adapter.resetDataList(listBaseJsonBean.getData());
                            adapter.AddItemForNewTopic(keyword);
                        }
                    }
                });

    }

    @Override
    public void onItemClick(View view, int position, TopicSearchModel bean) {
        // A new-topic entry is first created under a chosen category, then passed on and the
        // search screen closes. An existing topic passes only its id and keeps this screen open.
        if (bean.isNewTopic()) {
            //新建话题
            new SelectTopicCategoryDialog(mContext, bean.getName()).setOnCreateListener(topic -> {
                // bundle is the inherited field from BasePBActivity. The chosen topic is handed on
                // as a Serializable, and this screen closes only after a category has been picked.
                bundle.putSerializable("topic", topic);
                goActivity(PublishMomentActivity.class, bundle);
                finish();
            }).show();
        } else {
            // Only the topic id is passed, and this screen stays open underneath.
            bundle.putInt("id", bean.getId());
            goActivity(TopicDetailActivity.class, bundle);
        }
    }
}
