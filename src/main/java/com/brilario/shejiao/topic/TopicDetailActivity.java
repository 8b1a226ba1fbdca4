/*
 * Shows one topic's detail screen: a header with topic info and a follow button, above a five-tab
 * pager of moment lists. The topic id read from the launch bundle in initView drives the whole
 * screen. Each onStart calls getDetailData, which fetches the detail and reports a read; setUIData
 * then fills the header, stores the model and posts the topic text as a sticky
 * TopicIntroduceEvent. Publishing and following check the stored model, so they do nothing until
 * the first detail response has arrived. The inherited bundle is passed as arguments to the
 * fragments and to most screens opened from here.
 */
package com.brilario.shejiao.topic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.main.adapter.MyAdapter;
import com.brilario.shejiao.main.bean.TabBean;
import com.brilario.shejiao.moment.PublishMomentActivity;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.dialog.PrizeListDialog;
import com.brilario.shejiao.topic.event.TopicIntroduceEvent;
import com.brilario.shejiao.topic.fragment.TopicDetailMomentListFragment;
import com.brilario.shejiao.topic.model.TopicDetailModel;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.view.BlurringView;
import com.brilario.shejiao.view.RoundImageView;
import com.brilario.shejiao.view.SearchEditView;
import com.brilario.shejiao.view.TitleBar;
import com.brilario.shejiao.view.TopicTagView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 话题详情
 */
public class TopicDetailActivity extends BasePBActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.sev_search)
    SearchEditView sevSearch;
    @BindView(R.id.iv_topic_bg)
    ImageView ivTopicBg;
    @BindView(R.id.sev_input)
    SearchEditView sevInput;
    @BindView(R.id.iv_topic)
    RoundImageView ivTopic;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_num_join)
    TextView tvNumJoin;
    @BindView(R.id.tv_num_read)
    TextView tvNumRead;
    @BindView(R.id.tv_check_result)
    TextView tvCheckResult;
    @BindView(R.id.tv_activity_introduce)
    TextView tvActivityIntroduce;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.topic_tag)
    TopicTagView topicTagView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.blurring_view)
    BlurringView blurringView;
    /**
     * Parallel lists: index i of tabList is the title for fragmentList[i], and MyAdapter is given
     * both.
     */
    private List<TabBean> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyAdapter fragmentAdapter;

    /**
     * Latest detail from the server. It stays null until the first successful fetch, and the
     * publish and follow clicks check it before acting.
     */
    private TopicDetailModel model;
    /**
     * Topic id from the launch bundle, or -1 when absent. getDetailData and apiFollow return early
     * on any negative value.
     */
    private int id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        id = bundle.getInt("id", -1);
        initView();
    }

    @Override
    public void initEvent() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, not only once, so coming back from the edit or publish screens
        // reloads the header. It also reports one more read each time.
        getDetailData();
    }

    @OnClick({R.id.sev_input, R.id.tv_follow, R.id.tv_check_result, R.id.tv_activity_introduce})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sev_input:
                if (model != null) {
                    // Puts the whole TopicDetailModel under "topic". The fake-input listener in
                    // initView puts castToTopicSearchModel() under the same key instead.
                    bundle.putSerializable("topic", model);
                    goActivity(PublishMomentActivity.class, bundle);
                }
                break;
            case R.id.tv_follow:
                if (model != null) {
                    // apiFollow toggles the state: on success it flips the button using its
                    // current selected flag.
                    apiFollow();
                }
                break;
            case R.id.tv_check_result:
                // The prize dialog needs only the id, so it can open before the detail has loaded.
                PrizeListDialog dialog = new PrizeListDialog(mContext, id);
                dialog.show();
                break;
            case R.id.tv_activity_introduce:
                // Branches on the exact label that setUIData writes for the user's own topic.
                // Otherwise the layout's own text is still shown, and the activity-detail screen
                // opens with the current bundle. Changing either string breaks this check.
                if (tvActivityIntroduce.getText().toString().equals("编辑>")) {
                    bundle.putInt("id", id);
                    goActivity(TopicEditActivity.class, bundle);
                } else {
                    goActivity(TopicActivityDetailActivity.class, bundle);
                }
                break;
        }
    }

    private void initView() {
        sevSearch.setFakeInput(true).setText("").setHint("输入搜索关键词").setOnFakeInputClickListener(v -> {
            goActivity(TopicSearchActivity.class);
        });
        // The blur view draws a blurred copy of ivTopicBg. setUIData invalidates it again once the
        // background image is loaded.
        blurringView.setBlurredView(ivTopicBg);
        blurringView.invalidate();
        sevInput.setFakeInput(true).setText("").setLeftIcon(R.mipmap.icon_join_discuss).setOnFakeInputClickListener(v -> {
            if (model != null) {
                bundle.putSerializable("topic", model.castToTopicSearchModel());
                goActivity(PublishMomentActivity.class, bundle);
            }
        });
        sevInput.getFakeInputTextView().setTextColor(getResources().getColor(R.color.textBlackB2));
        initViewPager();
    }

    private void initViewPager() {
        // Five tabs are built, and each fragment gets its 1-based position as its type, e.g. the
        // third tab gets type 3. Every fragment also receives the activity's bundle as arguments.
        tabList.add(new TabBean("综合"));
        tabList.add(new TabBean("实时"));
        tabList.add(new TabBean("热门"));
        tabList.add(new TabBean("视频"));
        tabList.add(new TabBean("图片"));
        int[] type = {1, 2, 3, 4, 5};
        for (int i = 0; i < tabList.size(); i++) {
            TopicDetailMomentListFragment fragment = new TopicDetailMomentListFragment();
            fragment.setType(type[i]);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        fragmentAdapter = new MyAdapter(getSupportFragmentManager(), fragmentList, tabList);
        vp.setAdapter(fragmentAdapter);
        // With a limit equal to the tab count (5), every page stays alive, so switching tabs does
        // not recreate fragments.
        vp.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setupWithViewPager(vp);
        // Replaces each default tab label with an inflated TextView so the listener below can
        // restyle it.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tab_item_text, null);
                textView.setText(tab.getText());
                tab.setCustomView(textView);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView;
                // If a tab has no custom view yet, one is inflated and attached after styling.
                // Selected tabs get the B1 colour and fake bold text; onTabUnselected reverses
                // this with B2 and no bold.
                if (tab.getCustomView() == null) {
                    textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tab_item_text, null);
                } else {
                    textView = (TextView) tab.getCustomView();
                }
                textView.setText(tab.getText());
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.textBlackB1));
                textView.getPaint().setFakeBoldText(true);
                if (tab.getCustomView() == null) {
                    tab.setCustomView(textView);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView;
                if (tab.getCustomView() == null) {
                    textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tab_item_text, null);
                } else {
                    textView = (TextView) tab.getCustomView();
                }
                textView.setText(tab.getText());
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.textBlackB2));
                textView.getPaint().setFakeBoldText(false);
                if (tab.getCustomView() == null) {
                    tab.setCustomView(textView);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Starts on the first tab without a scroll animation.
        vp.setCurrentItem(0, false);
    }

    private void getDetailData() {
        if (id < 0) {
            return;
        }
        api().getTopicDetail(Config.Token, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<TopicDetailModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<TopicDetailModel> topicDetailModelBaseJsonBean) {
                        if (topicDetailModelBaseJsonBean.getCode() == 1) {
                            setUIData(topicDetailModelBaseJsonBean.getData());
                        } else {
                            showToast(topicDetailModelBaseJsonBean.getMsg());
                        }
                    }
                });

        // The read-count report is sent next to the detail request, and its response is ignored.
        api().notifyTopicReadNum(Config.Token, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {

                    }
                });
    }

    private void apiFollow() {
        if (id < 0) {
            return;
        }
        // The loading dialog is closed in both onNext and onError, so it does not stay up after a
        // failed request.
        showLoadingDialog();
        api().followTopic(Config.Token, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        dismissLoadingDialog();
                        showToast(baseJsonBean.getMsg());
                        if (baseJsonBean.getCode() == 1) {
                            // setFollowState maps "not following" to selected=true. So passing the
                            // current selected flag inverts the display: a selected button (not
                            // following) becomes "following" after a successful call, and the
                            // reverse.
                            setFollowState(tvFollow.isSelected());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });

    }

    private void setUIData(TopicDetailModel model) {
        // Skips the update when the context is already gone, e.g. the response comes back after
        // the screen has closed.
        if (mContext == null) {
            return;
        }
        this.model = model;
        tvTopic.setText(model.getName());
        // The join count and the input hint both use look_num2. For example, 12 gives "12讨论" and
        // "和12人一起讨论".
        tvNumJoin.setText(model.getLook_num2() + "讨论");
        sevInput.setText("和" + model.getLook_num2() + "人一起讨论");
        tvNumRead.setText(model.getRead_num2() + "阅读");
        if (TextUtils.isEmpty(model.getUser_name())) {
            tvAuthor.setVisibility(View.GONE);
        } else {
            tvAuthor.setText("发起人：" + model.getUser_name());
        }
        topicTagView.setType(model.getBiao_id());
        // When biao_id is 4, the prize-result and introduce buttons are shown with their layout
        // text. For any other value, both are hidden unless the topic is the user's own.
        if (model.getBiao_id() == 4) {
            tvCheckResult.setVisibility(View.VISIBLE);
            tvActivityIntroduce.setVisibility(View.VISIBLE);
        } else {
            tvCheckResult.setVisibility(View.GONE);
            tvActivityIntroduce.setVisibility(View.GONE);
            if (model.isMyself()) {
                tvActivityIntroduce.setText("编辑>");
                tvActivityIntroduce.setVisibility(View.VISIBLE);
                // For the user's own topic, the whole info block also opens the editor with the
                // topic id.
                findViewById(R.id.vg_topic_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bundle.putInt("id", id);
                        goActivity(TopicEditActivity.class, bundle);
                    }
                });
            }
        }
        ImageUtil.loadImage(mContext, ivTopic, model.getImage2(), R.mipmap.img_topic);
        ImageUtil.loadImage(mContext, ivTopicBg, model.getBack_image2(), R.mipmap.img_topic);
        blurringView.invalidate();
        // Posted sticky, so a subscriber that registers later still receives the latest topic
        // text.
        EventBus.getDefault().postSticky(new TopicIntroduceEvent(model.getSay2()));
        setFollowState(model.isFollowing());
    }

    private void setFollowState(boolean isFollowing) {
        // The selected flag is the inverse of following, and apiFollow depends on this mapping to
        // toggle correctly.
        if (isFollowing) {
            tvFollow.setSelected(false);
            tvFollow.setTextColor(getResources().getColor(R.color.textBlackB4));
            tvFollow.setText("已关注");
        } else {
            tvFollow.setSelected(true);
            tvFollow.setTextColor(getResources().getColor(R.color.textTheme));
            tvFollow.setText("+ 关注");
        }
    }
}
