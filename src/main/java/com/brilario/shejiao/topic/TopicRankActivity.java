/*
 * Shows a ranking screen with an auto-playing image banner above a tab strip and a view pager, all
 * inside one nested scroll view. initEvent starts two independent requests. The ranking response
 * adds one tab title and one fragment per entry and only then builds the pager adapter, so
 * fragmentAdapter stays null until that request succeeds. A one-shot layout listener sizes the
 * pager, and a scroll listener restyles the title bar and decides whether the outer scroll view
 * takes a drag. A popup menu and dialogs lead to related topic screens.
 */
package com.brilario.shejiao.topic;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.dialog.TopicDialog;
import com.brilario.shejiao.topic.fragment.TopicRankFragment;
import com.brilario.shejiao.topic.model.BannerModel;
import com.brilario.shejiao.topic.model.TopicRankModel;
import com.brilario.shejiao.topic.popup.MenuPopupWindow;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.view.CustomBanner;
import com.brilario.shejiao.view.ScrollableNestedScrollView;
import com.brilario.shejiao.view.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TopicRankActivity extends BasePBActivity {

    @BindView(R.id.custom_banner)
    CustomBanner<BannerModel> customBanner;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_rank)
    ViewPager vpRank;
    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.nsv)
    ScrollableNestedScrollView mNsv;
    @BindView(R.id.vg_bottom)
    LinearLayout vgBottom;
    @BindView(R.id.vg_my_topic)
    LinearLayout vgMyTopic;


    /**
     * Filled together in getRanks, so index i of tabList and of fragmentList always describe the
     * same ranking entry.
     */
    private List<TabBean> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyAdapter fragmentAdapter;

    private TopicDialog topicDialog;
    private MenuPopupWindow menuPopupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_rank;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Measured heights are zero before the first layout pass, so the pager height is computed
        // here. The listener removes itself so later layouts keep the first value. Example: scroll
        // view 1800, title bar 150, tabs 120 gives a pager of 1530, letting one page fill the
        // space below the pinned bar and tabs.
        titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = mNsv.getMeasuredHeight() - titleBar.getMeasuredHeight() - tabLayout.getMeasuredHeight();
                vpRank.getLayoutParams().height = height;
                // Static field, so the same height is shared by every TopicRankFragment instance.
                TopicRankFragment.emptyHeight = height;
            }
        });

        mNsv.setOnScrollListener(new ScrollableNestedScrollView.OnScrollListener() {
            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {
                DebugLog.d("scrollY=" + t + "  customBanner=" + customBanner.getMeasuredHeight() + " titleBar=" + titleBar.getMeasuredHeight());
                // Threshold is the banner height minus the title bar height, the point where the
                // banner is fully hidden behind the bar. Example: banner 600 and bar 150 give 450.
                // From scrollY 450 the bar is white with a title and the dark back icon. Below 450
                // it is transparent (color 0), untitled, with the white back icon.
                if (t >= customBanner.getMeasuredHeight() - titleBar.getMeasuredHeight()) {
                    titleBar.setBgColor(Color.WHITE);
                    titleBar.setTitleText("Suns热搜");

                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_common_back3x);
                    titleBar.setLeftDrawable(drawable);
                } else {
                    titleBar.setBgColor(0);
                    titleBar.setTitleText("");

                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_common_whiteback3x);
                    titleBar.setLeftDrawable(drawable);
                }
            }

            // While the outer view is scrolled past the banner threshold, dragging down returns
            // whether the current page's list is at its top, or true while there is no page.
            // Dragging up returns false. At scrollY 0 or below the threshold, it returns true.
            @Override
            public boolean onTouchMoved(int startX, int startY, int endX, int endY) {
                if (mNsv.getScrollY() == 0) {
                } else if (mNsv.getScrollY() >= customBanner.getMeasuredHeight() - titleBar.getMeasuredHeight()) {
                    if (endY > startY) {
                        // The short-circuit reaches getCurrentFragment only when the adapter
                        // exists and has pages, so the cast and lookup never run before the
                        // ranking data has loaded.
                        return fragmentAdapter == null || fragmentAdapter.getCount() == 0
                                || getCurrentFragment().isScrolledToTop();
                    } else {
                        return false;
                    }
                }

                return true;
            }
        });

        // Built once and reused for every tap on the my-topic area.
        menuPopupWindow = new MenuPopupWindow(mContext);
        menuPopupWindow.setOnMenuClickListener(new MenuPopupWindow.OnMenuClickListener() {
            @Override
            public void onMyPublishClick() {
                goActivity(MyTopicActivity.class);
            }

            @Override
            public void onMyFollowClick() {
                goActivity(TopicAttentionActivity.class);
            }
        });
    }

    /**
     * Requires fragmentAdapter to be non-null, which holds only after a successful ranking
     * response. The cast holds because getRanks adds only TopicRankFragment instances.
     */
    public TopicRankFragment getCurrentFragment() {
        return (TopicRankFragment) fragmentAdapter.getItem(vpRank.getCurrentItem());
    }

    @Override
    public void initEvent() {
        // The two requests fill separate views, so the order in which they finish does not matter.
        getRanks();

        getBanner();
    }

    @OnClick({R.id.tv_follow, R.id.tv_publish, R.id.vg_hot, R.id.vg_my_topic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_follow:
                goActivity(TopicAttentionActivity.class);
                break;
            case R.id.tv_publish:
                // The dialog type is the only difference between the publish button (1) and the
                // hot area (2).
                showTopicDialog(1);
                break;
            case R.id.vg_hot:
                showTopicDialog(2);
                break;
            case R.id.vg_my_topic:
                menuPopupWindow.showAbove(vgMyTopic);
                break;
        }
    }

    private void initViewPager() {
        // The adapter is given the same list instances getRanks has just filled, so this must run
        // after the loop that populates them.
        fragmentAdapter = new MyAdapter(getSupportFragmentManager(), fragmentList, tabList);
        vpRank.setAdapter(fragmentAdapter);
        // The offscreen limit equals the page count, so once created every page stays attached
        // while swiping between tabs.
        vpRank.setOffscreenPageLimit(fragmentList.size());

        // Creates the tabs from the pager's adapter, so there is one tab per fragment in the same
        // order.
        tabLayout.setupWithViewPager(vpRank);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView;
                // The custom label is inflated the first time a tab changes state and reused
                // afterwards. Its text is copied from the tab because a custom view replaces the
                // default label.
                if (tab.getCustomView() == null) {
                    textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tab_item_text, null);
                } else {
                    textView = (TextView) tab.getCustomView();
                }

                // Selected style: size 14, colour textBlackB1, fake bold.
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

                // Unselected style: same size, colour textBlackB2, not bold, so only colour and
                // weight mark the current tab.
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
    }

    private void showTopicDialog(int type) {
        topicDialog = new TopicDialog(mContext, type);
        topicDialog.show();
    }

    private void getRanks() {
        api().getTopicRank(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<TopicRankModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<TopicRankModel>> listBaseJsonBean) {
                        // Drops a response that arrives after mContext has been cleared.
                        if (mContext == null) {
                            return;
                        }
                        // Code 1 means success. Any other code shows the server's message instead
                        // and leaves the pager without an adapter.
                        if (listBaseJsonBean.getCode() == 1) {
                            for (TopicRankModel model : listBaseJsonBean.getData()) {
                                tabList.add(new TabBean(model.getName()));
                                fragmentList.add(TopicRankFragment.newInstance(model));
                            }

                            initViewPager();
                            if (fragmentAdapter.getCount() > 0) {
                                // Visits every page without animation so each fragment is created
                                // up front, then returns to the first. Example with 3 pages: items
                                // 0, 1, 2, then 0. The offscreen limit keeps them alive
                                // afterwards.
                                for (int i = 0; i < fragmentAdapter.getCount(); i++) {
                                    vpRank.setCurrentItem(i, false);
                                }
                                vpRank.setCurrentItem(0, false);
                            }
                        } else {
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });

    }

    private void getBanner() {
        api().getTopicBanner(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<BannerModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<BannerModel>> listBaseJsonBean) {
                        // On any code other than 1 the banner is left unfilled and nothing is
                        // shown to the user.
                        if (listBaseJsonBean.getCode() == 1) {
                            customBanner.setData(listBaseJsonBean.getData(), R.layout.view_image_banner, new CustomBanner.BindView<BannerModel>() {
                                @Override
                                public void bind(BannerModel bannerModel, View view) {
                                    // The cast requires the root of view_image_banner to be an
                                    // ImageView. Each banner page loads its model's image2 value.
                                    ImageView imageView = (ImageView) view;
                                    ImageUtil.loadImage(mContext, imageView, bannerModel.getImage2());
                                }
                            }).setOnBannerClick(new CustomBanner.OnBannerClick() {
                                @Override
                                public void onBannerClick(int position) {

                                }
                            }).setOnPageChangeCallBack(new CustomBanner.OnPageChangeCallBack() {
                                @Override
                                public void onPageChangeSuccess(int position) {

                                }
                            }).setAutoPlay(true);
                        }
                    }
                });

    }
}
