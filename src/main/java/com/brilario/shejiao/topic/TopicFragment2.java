/*
 * Renders the topic home tab without the shared list base class: it binds a search box, a
 * two-column hot-topic grid and a moment list itself and fills all three from the network.
 * initView builds the views and adapters, initEvent starts three independent requests, and
 * refreshToTop, the SquareFragment callback, repeats them after a toast. Each request subscribes
 * on the io scheduler and delivers on the main thread. Only a response code of 1 changes a view,
 * so any other code keeps what was shown before. Responses may arrive in any order because each
 * touches only its own adapter or view.
 */
package com.brilario.shejiao.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.main.fragment.SquareFragment;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.adapter.MomentAdapter;
import com.brilario.shejiao.square.adapter.OnMomentItemListener;
import com.brilario.shejiao.square.model.MomentModel;
import com.brilario.shejiao.square.model.PageBean;
import com.brilario.shejiao.topic.adapter.TopicHotAdapter;
import com.brilario.shejiao.topic.model.TopicHotModel;
import com.brilario.shejiao.topic.model.TopicSearchHintModel;
import com.brilario.shejiao.view.SearchEditView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@Deprecated
public class TopicFragment2 extends BasePBFragment implements SquareFragment.OnRefreshToTopListener {

    /**
     * Hint prefix; a fetched hot keyword is appended to it.
     */
    public static final String SEARCH_HINT = "大家都在搜：";
    @BindView(R.id.sev_search)
    SearchEditView sevSearch;
    @BindView(R.id.rv_hot_topic)
    RecyclerView rvHotTopic;
    @BindView(R.id.rv)
    RecyclerView rvMoment;
    private TopicHotAdapter hotAdapter;
    private MomentAdapter momentAdapter;
    /**
     * Never changed in this class, so every moment request asks for page 0 and each response
     * replaces the list rather than extending it.
     */
    private int page = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        sevSearch.setHint(SEARCH_HINT)
                .setFakeInput(true)
                .setOnClickListener((view) -> goActivity(TopicSearchActivity.class));

        hotAdapter = new TopicHotAdapter(mContext, false);
        rvHotTopic.setAdapter(hotAdapter);
        rvHotTopic.setLayoutManager(new GridLayoutManager(mContext, 2));
        // the last item is the "more" entry that opens the ranking
        hotAdapter.setOnItemClickListener((view, position, data) -> {
            // The hot list is the server topics plus a trailing "more" entry: with 3 topics,
            // positions 0 to 2 open details and position 3 opens the ranking.
            if (position == hotAdapter.getItemCount() - 1) {
                goActivity(TopicRankActivity.class);
            } else {
                bundle.putInt("id", hotAdapter.getData(position).getId());
                goActivity(TopicDetailActivity.class, bundle);
            }

        });

        // Moments use a single-column vertical list, unlike the grid above.
        momentAdapter = new MomentAdapter(mContext, false);
        rvMoment.addItemDecoration(momentAdapter.getDivider());
        rvMoment.setLayoutManager(new LinearLayoutManager(mContext));
        rvMoment.setAdapter(momentAdapter);
        momentAdapter.setOnMomentItemClickListener(new OnMomentItemListener(momentAdapter, mContext) {
            @Override
            public void onFollowClick(ImageView followIv, MomentModel moment) {

            }

            @Override
            public void onLikeClick(View v, int position, MomentModel moment) {

            }
        });
    }

    @Override
    public void initEvent() {
        // The three calls run concurrently; none waits for another.
        getSearchHint();
        getHotSearchData();
        getMomentData();
    }

    private void getSearchHint() {
        api().getTopicSearchHint(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<TopicSearchHintModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<TopicSearchHintModel> topicSearchHintModelBaseJsonBean) {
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
                            // Reset before append keeps exactly one "more" entry at the end after
                            // every refresh, which the click handler's last-position check relies
                            // on.
                            hotAdapter.resetDataList(listBaseJsonBean.getData());
                            hotAdapter.addData(new TopicHotModel().setName("更多热搜 >"));
                        }
                    }
                });

    }

    private void getMomentData() {
        api().getTopicHomeMoment(Config.Token, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<PageBean<MomentModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<PageBean<MomentModel>> pageBeanBaseJsonBean) {
                        if (pageBeanBaseJsonBean.getCode() == 1) {
                            // getData is called twice, once on the response wrapper and once on
                            // the page object, giving the moment list that replaces the adapter's
                            // contents.
                            momentAdapter.resetDataList(pageBeanBaseJsonBean.getData().getData());
                        }

                    }
                });
    }

    @Override
    public void refreshToTop() {
        // Shows a toast before the reloads start; the reload itself is the same trio initEvent
        // runs.
        showToast("虽然你不一定看得见 但是已经刷新了");
        getSearchHint();
        getHotSearchData();
        getMomentData();
    }
}
