/*
 * Drives a bottom sheet for finding topics, either by browsing a category list or by typing a
 * search. Categories load on create and the first is selected, which loads its topics into the
 * second list; typing hides the categories and fills that list with search results, and clearing
 * the text brings the category view back. A tap on a topic is handled by the from value given to
 * the constructor: go to publishing, open a topic's detail, or report a selection to the listener.
 * Callers can also add or remove selections from outside so the adapter's selection matches
 * theirs.
 */
package com.brilario.shejiao.topic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.moment.PublishMomentActivity;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.TopicDetailActivity;
import com.brilario.shejiao.topic.adapter.TopicCategoryAdapter;
import com.brilario.shejiao.topic.adapter.TopicSearchAdapter;
import com.brilario.shejiao.topic.model.TopicCategoryModel;
import com.brilario.shejiao.topic.model.TopicHotModel;
import com.brilario.shejiao.topic.model.TopicSearchHintModel;
import com.brilario.shejiao.topic.model.TopicSearchModel;
import com.brilario.shejiao.view.SearchEditView;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TopicDialog extends BottomCustomDialog {
    /**
     * Values for from; each selects one branch of the topic tap handler in initView.
     */
    public final static int FROM_GO_TO_PUBLISH = 1;//从其他界面去选择类型
    @Deprecated
    public final static int FROM_LOOK_LOOK = 2;//从看看页面去选择类型
    public final static int FROM_SELECT_ON_PUBLISHING = 3;
    @BindView(R.id.sev_search)
    SearchEditView sevSearch;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;
    @BindView(R.id.rv_topic)
    RecyclerView rvTopic;

    private TopicCategoryAdapter adapterCategory;
    private TopicSearchAdapter adapterTopic;
    private int searchRequestSeq;//最近一次搜索请求的序号

    private int from;

    /**
     * Checked for null only for existing topics in the publishing branch; the new-topic path calls
     * it directly.
     */
    OnTopicSelectListener onTopicSelectListener;

    public TopicDialog(Context context, int from) {
        super(context, R.layout.dialog_topic);
        this.from = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }

    private void initView() {

        adapterCategory = new TopicCategoryAdapter(mContext);
        rvCategory.setAdapter(adapterCategory);
        rvCategory.setLayoutManager(new LinearLayoutManager(mContext));

        adapterTopic = new TopicSearchAdapter(mContext);
        rvTopic.setAdapter(adapterTopic);
        rvTopic.setLayoutManager(new LinearLayoutManager(mContext));


        // Selecting a category clears the topic list and loads that category's topics.
        adapterCategory.setOnItemClickListener((view, position, data) -> {
            adapterCategory.setSelection(position);
            getTopicOfCategory(adapterCategory.getSelectionData().getId());
        });

        adapterTopic.setOnItemClickListener((view, position, data) -> {

            // One bundle per tap; the create-success callbacks below capture it and fill it only
            // once the topic exists.
            Bundle bundle = new Bundle();

            switch (from) {
                case FROM_GO_TO_PUBLISH://去发布看看动态
                    // A new-topic entry needs a category first, so the category dialog creates it
                    // and the created topic is what gets published; this dialog stays open.
                    if (data.isNewTopic()) {
                        new SelectTopicCategoryDialog(mContext, data.getName())
                                .setOnCreateListener(new SelectTopicCategoryDialog.OnCreateListener() {
                                    @Override
                                    public void onCreateSuccess(TopicHotModel topicHotModel) {
                                        bundle.putSerializable("topic", topicHotModel);
                                        ((BasePBActivity) mContext).goActivity(PublishMomentActivity.class, bundle);
                                    }
                                }).show();
                    } else {
                        bundle.putSerializable("topic", adapterTopic.getData(position));
                        ((BasePBActivity)mContext).goActivity(PublishMomentActivity.class, bundle);
                    }
                    break;
                // Deprecated mode: a new topic is published straight away and this dialog closes,
                // while an existing one opens its detail page by id.
                case FROM_LOOK_LOOK://去参与看看动态
                    if (data.isNewTopic()) {
                        bundle.putSerializable("topic", adapterTopic.getData(position));
                        ((BasePBActivity)mContext).goActivity(PublishMomentActivity.class, bundle);
                        dismiss();
                    } else {
                        bundle.putInt("id", adapterTopic.getData(position).getId());
                        ((BasePBActivity)mContext).goActivity(TopicDetailActivity.class, bundle);
                    }
                    break;
                case FROM_SELECT_ON_PUBLISHING://在发布动态界面去选择话题
                    // The created topic is converted to the search model and reported as selected
                    // before this dialog closes.
                    if (data.isNewTopic()) {
                        new SelectTopicCategoryDialog(mContext, data.getName())
                                .setOnCreateListener(new SelectTopicCategoryDialog.OnCreateListener() {
                                    @Override
                                    public void onCreateSuccess(TopicHotModel topicHotModel) {
                                        onTopicSelectListener.onTopicSelect(topicHotModel.castToTopicSearchModel());
                                        dismiss();
                                    }
                                }).show();
                    } else {
                        if (onTopicSelectListener != null) {
                            // 0 means the tap added the topic, so it is reported and the dialog
                            // closes. 1 means it was already selected and was removed, so that is
                            // reported and the dialog stays open. 2 shows the limit toast. Other
                            // values do nothing.
                            switch (adapterTopic.checkSelectedData(data)) {
                                case 0:
                                    onTopicSelectListener.onTopicSelect(data);
                                    dismiss();
                                    break;
                                case 1:
                                    onTopicSelectListener.onTopicRemove(data);
                                    break;
                                case 2:
                                    showToast("最多只能选择10个话题哦");
                                    break;
                            }
                        }
                    }
                    break;
            }
        });

        sevSearch.addOnEditChangeListener(new SearchEditView.OnEditChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box returns to browsing and reloads the topics of the current
                // category.
                if (s.toString().isEmpty()) {
                    switchToCategory();
                } else {
                    // Only the first keystroke after browsing needs to hide the categories and
                    // clear the list. Text of only spaces still switches to search, but apiSearch
                    // gets an empty string and returns, leaving an empty list; typing a single
                    // space does exactly this.
                    if (rvCategory.getVisibility() == View.VISIBLE)
                        switchToSearch();
                    apiSearch(s.toString().trim());
                }
            }
        });

        // Both requests start together; the category reply then loads the first category's topics.
        getTopicCategory();

        getSearchHint();

    }

    public void deleteSelectedData(TopicSearchModel model) {
        // Before the dialog is created there is no adapter, so the call does nothing.
        if (adapterTopic != null) {
            adapterTopic.removeSelectedData(model);
        }
    }

    /**
     * Adds through the same check that taps use, and ignores its result. Called before the dialog
     * was first shown, it creates the dialog so the selection is kept.
     */
    public void addSelectedData(TopicSearchModel model){
        // create() runs onCreate and so initView, which builds adapterTopic and also starts the
        // category and hint requests.
        if (adapterTopic == null) {
            create();
        }
        adapterTopic.checkSelectedData(model);
    }

    private void switchToCategory() {
        rvCategory.setVisibility(View.VISIBLE);
        TopicCategoryModel selected = adapterCategory.getSelectionData();
        // With no selected category, for instance before categories have loaded, the topics of id
        // 0 are requested.
        getTopicOfCategory(selected == null ? 0 : selected.getId());
    }

    private void switchToSearch() {
        rvCategory.setVisibility(View.GONE);
        // Clears the category topics so they do not stay visible while the first search is
        // pending.
        adapterTopic.clearDataList();
    }

    public TopicDialog setOnTopicSelectListener(OnTopicSelectListener onTopicSelectListener) {
        this.onTopicSelectListener = onTopicSelectListener;
        return this;
    }

    public interface OnTopicSelectListener {
        void onTopicSelect(TopicSearchModel model);

        void onTopicRemove(TopicSearchModel model);
    }

    private void getTopicCategory() {
        api().getTopicCategory(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<TopicCategoryModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<TopicCategoryModel>> listBaseJsonBean) {
                        if (listBaseJsonBean.getCode() == 1) {
                            adapterCategory.resetDataList(listBaseJsonBean.getData());
                            // A non-empty list selects the first category and loads its topics; an
                            // empty list with code 1 shows the server message; other codes show
                            // nothing.
                            if (!adapterCategory.getDataList().isEmpty()) {
                                adapterCategory.setSelection(0);
                                getTopicOfCategory(adapterCategory.getData(0).getId());
                            } else showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    private void getTopicOfCategory(int categoryId) {
        // Cleared before the request so the previous category's topics disappear at once rather
        // than when the reply lands.
        adapterTopic.clearDataList();
        api().getTopicOfCategory(Config.Token, categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<TopicSearchModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<TopicSearchModel>> listBaseJsonBean) {
                        if (listBaseJsonBean.getCode() == 1) {
                            adapterTopic.resetDataList(listBaseJsonBean.getData());
                        } else showToast(listBaseJsonBean.getMsg());
                    }
                });
    }

    private void getSearchHint() {
        api().getTopicSearchHint(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<TopicSearchHintModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<TopicSearchHintModel> topicSearchHintModelBaseJsonBean) {
                        if (topicSearchHintModelBaseJsonBean.getCode() == 1) {
                            // The hint is a fixed prefix followed by the server's hot keyword; on
                            // other codes the hint stays as it was.
                            sevSearch.setHint("大家都在搜：" + topicSearchHintModelBaseJsonBean.getData().getHot_kw());
                        }
                    }
                });
    }

    private void apiSearch(String keyword) {
        // Stops whitespace-only input, which trims to an empty string, from reaching the server.
        if (keyword.isEmpty()) return;
        // Each request takes the next number, and a reply is applied only if no newer search
        // started since. E.g. typing a then ab sends requests 1 and 2; if reply 1 arrives last it
        // sees 1 != 2 and is dropped.
        final int requestSeq = ++searchRequestSeq;
        api().searchTopic(Config.Token, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<TopicSearchModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<TopicSearchModel>> listBaseJsonBean) {
                        //只处理最近一次搜索的结果
                        if (requestSeq != searchRequestSeq) {
                            return;
                        }
                        if (listBaseJsonBean.getCode() == 1) {
                            adapterTopic.resetDataList(listBaseJsonBean.getData());
                            // The keyword is handed to AddItemForNewTopic after the reset, so it
                            // is added to the fresh results instead of being cleared with the old
                            // ones.
                            adapterTopic.AddItemForNewTopic(keyword);
                        } else showToast(listBaseJsonBean.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failed search shows the server error toast, including one a newer
                        // search has superseded; the base onError is not called.
                        showServerErrorToast();
                    }
                });
    }
}
