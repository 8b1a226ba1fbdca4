/*
 * Shows the topic home tab: a moment feed paged by the inherited MomentListFragment, with a search
 * box and a two-column hot-topic grid above it. initData wires the search box, the grid and its
 * click routing, and a divider on the inherited feed list. getApi gives the base class the request
 * for its page. Pull-to-refresh and refreshToTop each run the base behaviour first, then re-fetch
 * the search hint and hot list, whose responses arrive on the main thread and update only their
 * own views.
 */
package com.brilario.shejiao.topic;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.MomentListFragment;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.square.model.PageBean;
import com.brilario.shejiao.topic.adapter.TopicHotAdapter;
import com.brilario.shejiao.topic.model.TopicHotModel;
import com.brilario.shejiao.topic.model.TopicSearchHintModel;
import com.brilario.shejiao.view.SearchEditView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TopicFragment extends MomentListFragment {

    /**
     * Prefix of the search box hint; the fetched hot keyword is appended to it, so it alone is the
     * hint until a keyword arrives.
     */
    public static final String SEARCH_HINT = "大家都在搜：";
    @BindView(R.id.sev_search)
    SearchEditView sevSearch;
    @BindView(R.id.rv_hot_topic)
    RecyclerView rvHotTopic;
    private TopicHotAdapter hotAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic;
    }

    @Override
    protected String getEmptyText() {
        return "暂时还没有动态哦";
    }

    /**
     * Uses the inherited page value, so which page is requested depends on how the base class
     * advances it.
     */
    @Override
    protected Observable<BaseJsonBean<PageBean<MomentModel>>> getApi() {
        return api().getTopicHomeMoment(Config.Token, page);
    }

    @Override
    public void initData() {
        super.initData();
        // The box acts only as a button: fake input is enabled and a tap opens the search screen
        // instead of taking text.
        sevSearch.setHint(SEARCH_HINT)
                .setFakeInput(true)
                .setOnClickListener((view) -> goActivity(TopicSearchActivity.class));

        hotAdapter = new TopicHotAdapter(mContext, false);
        rvHotTopic.setAdapter(hotAdapter);
        rvHotTopic.setLayoutManager(new GridLayoutManager(mContext, 2));
        // the last item is the "more" entry that opens the ranking
        hotAdapter.setOnItemClickListener((view, position, data) -> {
            // The list is the server's topics plus one appended entry, so with 5 topics the count
            // is 6 and position 5 opens the ranking; with an empty server list only that entry
            // exists and position 0 opens it.
            if (position == hotAdapter.getItemCount() - 1) {
                goActivity(TopicRankActivity.class);
            } else {
                // Position indexes the adapter data directly, so ids line up with the topics only
                // because the extra entry sits at the end.
                bundle.putInt("id", hotAdapter.getData(position).getId());
                goActivity(TopicDetailActivity.class, bundle);
            }

        });

        rv.addItemDecoration(adapter.getDivider());
    }

    private void getSearchHint() {
        api().getTopicSearchHint(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<TopicSearchHintModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<TopicSearchHintModel> topicSearchHintModelBaseJsonBean) {
                        // Only a code of 1 changes the hint; any other code leaves the previous
                        // hint in place.
                        if (topicSearchHintModelBaseJsonBean.getCode() == 1) {
                            sevSearch.setHint(SEARCH_HINT + topicSearchHintModelBaseJsonBean.getData().getHot_kw());
                        }

                    }
                });
    }

    private void getHotSearchData() {
        api().getTopicHomeHotList(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<TopicHotModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<TopicHotModel>> listBaseJsonBean) {
                        if (listBaseJsonBean.getCode() == 1) {
                            // Replacing first, then appending, keeps exactly one "more" entry,
                            // always last, however often this refresh runs.
                            hotAdapter.resetDataList(listBaseJsonBean.getData());
                            hotAdapter.addData(new TopicHotModel().setName("更多热搜 >"));
                        }
                    }
                });

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        getSearchHint();
        getHotSearchData();
    }

    @Override
    public void refreshToTop() {
        super.refreshToTop();
        getSearchHint();
        getHotSearchData();
    }
}
