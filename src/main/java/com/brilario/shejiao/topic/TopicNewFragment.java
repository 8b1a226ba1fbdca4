/*
 * Builds the topic home screen: a search box whose hint comes from the server, a two-column grid
 * of hot topics, and a ViewPager of channel pages with tabs, all under a collapsing app bar with
 * pull-to-refresh. tabList and fragmentList are parallel lists shared with MyAdapter, so index i
 * of each describes the same channel; initial loading, adding and deleting channels edit both
 * together and then restyle every tab. Scrolling the app bar switches between an expanded header
 * and a collapsed mode with a back button, and refreshToTop and the square button hooks let
 * SquareFragment and MainActivity react to that mode and to the current channel page.
 */
package com.brilario.shejiao.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBFragment;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.main.adapter.MyAdapter;
import com.brilario.shejiao.main.bean.TabBean;
import com.brilario.shejiao.main.fragment.SquareFragment;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.adapter.TopicHotAdapter;
import com.brilario.shejiao.topic.dialog.ChannelEditPopupWindow;
import com.brilario.shejiao.topic.fragment.TopicChannelFragment;
import com.brilario.shejiao.topic.model.TopicHotModel;
import com.brilario.shejiao.topic.model.TopicSearchHintModel;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.view.OptimizeViewpager;
import com.brilario.shejiao.view.SearchEditView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TopicNewFragment extends BasePBFragment implements SquareFragment.OnRefreshToTopListener {
    /**
     * Fixed prefix of the search hint; getSearchHint appends the server's hot keyword to it, and
     * the prefix stands alone until that request succeeds.
     */
    public static final String SEARCH_HINT = "大家都在搜：";
    @BindView(R.id.sev_search)
    SearchEditView sevSearch;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    OptimizeViewpager vp;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.vg_top)
    LinearLayout vgTop;
    @BindView(R.id.iv_channel_edit)
    ImageView ivChannelEdit;
    @BindView(R.id.rv_hot_topic)
    RecyclerView rvHotTopic;
    @BindView(R.id.view_status)
    View viewStatus;
    /**
     * Grid adapter for hot topics; after each successful load its last item is the synthetic
     * "more" entry that getHotSearchData appends.
     */
    private TopicHotAdapter hotAdapter;

    /**
     * Tab titles and channel ids, kept index-aligned with fragmentList; MyAdapter is built from
     * both lists to produce pages and tab labels.
     */
    private List<TabBean> tabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyAdapter fragmentAdapter;
    /**
     * Optional host set through setSquareFragment; every use is null-checked, so the fragment also
     * works when it is never set.
     */
    private SquareFragment squareFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_new;
    }

    /**
     * initViewPager must run here before the channel list from getMyTopicChannel arrives, since
     * that callback uses fragmentAdapter, which only initViewPager creates.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        // The search view acts only as a button: fake input mode plus a click listener that opens
        // the search screen.
        sevSearch.setHint(SEARCH_HINT)
                .setFakeInput(true)
                .setOnClickListener(v -> {
                    goActivity(TopicSearchActivity.class);
                });
        hotAdapter = new TopicHotAdapter(mContext, false);
        rvHotTopic.setAdapter(hotAdapter);
        rvHotTopic.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The last grid cell is the "more" entry and opens the ranking screen; any other cell
        // opens its topic detail by id. Example: 4 topics from the server give 5 items, so
        // position 4 goes to the ranking and positions 0 to 3 to details.
        hotAdapter.setOnItemClickListener((view, position, data) -> {
            if (position == hotAdapter.getItemCount() - 1) {
                goActivity(TopicRankActivity.class);
            } else {
                bundle.putInt("id", hotAdapter.getData(position).getId());
                goActivity(TopicDetailActivity.class, bundle);
            }
        });
        initViewPager();

        // Sizes the spacer to the real status bar height so collapsed mode can fill the space
        // under it.
        viewStatus.getLayoutParams().height = ScreenUtil.getStatusBarHeight(mContext);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // verticalOffset is 0 with the app bar fully expanded and grows more negative as it
            // collapses.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                DebugLog.d("vvv=" + verticalOffset + "   " + vgTop.getMeasuredHeight());
                // While scrolled at all, the 68 dp space moves from the refresh layout's top
                // margin to vgTop's top padding; when fully expanded it moves back.
                if (verticalOffset < 0) {
                    ((LinearLayout.LayoutParams) refreshLayout.getLayoutParams()).topMargin = 0;
                    vgTop.setPadding(0, ScreenUtil.dp2px(68), 0, vgTop.getPaddingBottom());
                } else {
                    ((LinearLayout.LayoutParams) refreshLayout.getLayoutParams()).topMargin = ScreenUtil.dp2px(68);
                    vgTop.setPadding(0, 0, 0, vgTop.getPaddingBottom());
                }
                // Collapsed mode starts once the visible part of vgTop is no taller than the
                // status bar. Example: vgTop 400 px tall, status bar 60 px, offset -340 gives 60
                // <= 60, so the header height drops to 0, the back button shows and
                // pull-to-refresh is switched off; the back button click undoes all of this.
                if (vgTop.getMeasuredHeight() + verticalOffset <= ScreenUtil.getStatusBarHeight(mContext)) {
                    viewStatus.setVisibility(View.VISIBLE);
                    vgTop.getLayoutParams().height = 0;
                    ivBack.setVisibility(View.VISIBLE);
                    ((LinearLayout.LayoutParams) refreshLayout.getLayoutParams()).topMargin = 0;
                    refreshLayout.setEnableRefresh(false);
                    // Only when the host pager shows its page at index 2 are its tabs hidden and
                    // its swiping locked.
                    if (squareFragment != null && squareFragment.getViewPager() != null && squareFragment.getViewPager().getCurrentItem() == 2) {
                        squareFragment.setTabVisible(false);
                        squareFragment.setViewPagerNoScroll(true);
                    }
                } else {
                    // Outside collapsed mode that same page gets its tabs and swiping back; other
                    // host pages are left untouched.
                    if (squareFragment != null && squareFragment.getViewPager() != null && squareFragment.getViewPager().getCurrentItem() == 2) {
                        squareFragment.setTabVisible(true);
                        squareFragment.setViewPagerNoScroll(false);
                    }
                }

            }
        });
        // Pull-to-refresh reloads the header data; load-more is switched off on this layout.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getSearchHint();
                getHotSearchData();
                // Resets the visible channel page to its top without its own refresh animation;
                // the child-count check skips this while the pager has no page views. The cast
                // expects the current page to be a TopicChannelFragment.
                if (vp.getChildCount() > 0) {
                    ((TopicChannelFragment) fragmentList.get(vp.getCurrentItem())).scrollToTopWithoutRefreshAnim();
                }
            }
        });
    }


    /**
     * Lets the host SquareFragment register itself so the collapse logic can hide or show its tabs
     * and lock its paging.
     */
    public void setSquareFragment(SquareFragment squareFragment) {
        this.squareFragment = squareFragment;
    }

    /**
     * Starts three independent requests; each runs on an io thread and reports on the main thread,
     * with no set order between them.
     */
    @Override
    public void initEvent() {
        getSearchHint();
        getHotSearchData();
        getMyTopicChannel();
    }


    /**
     * Handles the back button that leaves collapsed mode and the button that opens the channel
     * editor.
     */
    @OnClick({R.id.iv_back, R.id.iv_channel_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:

                // Reverses the collapsed state set in the offset listener: spacer hidden, header
                // back to wrap content, back button hidden, 68 dp margin restored and
                // pull-to-refresh on, then every channel page scrolls to top.
                viewStatus.setVisibility(View.GONE);
                vgTop.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ivBack.setVisibility(View.INVISIBLE);
                ((LinearLayout.LayoutParams) refreshLayout.getLayoutParams()).topMargin = ScreenUtil.dp2px(68);
                refreshLayout.setEnableRefresh(true);
                makeAllFragmentScrollToTop();

                break;
            case R.id.iv_channel_edit:
                // The popup drops below the tab row; while it is open the pager is dimmed by a
                // foreground colour and the arrow points up, and dismissing restores both.
                ChannelEditPopupWindow channelEditPopupWindow = new ChannelEditPopupWindow(mContext);
                channelEditPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        vp.setForeground(null);
                        ivChannelEdit.setImageResource(R.mipmap.icon_arrow_down_gray);
                    }
                });
                channelEditPopupWindow.setOnChannelChangedListener(new ChannelEditPopupWindow.OnChannelChangedListener() {
                    @Override
                    public void onAdd(TopicHotModel model) {
                        // A new channel is appended to both lists at the same index, so it becomes
                        // the last tab.
                        tabList.add(new TabBean(model.getName()).setId(model.getId()));
                        fragmentList.add(TopicChannelFragment.getInstance(model.getId()));
                        fragmentAdapter.notifyDataSetChanged();
                        // Tabs are restyled after the adapter change because a TabLayout set up
                        // with a ViewPager rebuilds its tabs when the adapter's data changes; the
                        // current page's tab is bold in B1 and all others plain in B3.
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            TabLayout.Tab tab = tabLayout.getTabAt(i);
                            if (tab != null) {
                                TextView view = null;
                                if (tab.getCustomView() == null) {
                                    view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tab_item_text, null);
                                } else {
                                    view = (TextView) tab.getCustomView();
                                }
                                view.setText(tab.getText());
                                view.getPaint().setFakeBoldText(i == vp.getCurrentItem());
                                view.setTextColor(getResources().getColor(i == vp.getCurrentItem() ? R.color.textBlackB1 : R.color.textBlackB3));
                                view.setTextSize(14);
                                tab.setCustomView(view);
                            }
                        }
                    }

                    @Override
                    public void onDelete(List<Integer> deletedIdList) {
                        // For each deleted id, matching entries are removed from both lists at the
                        // same index so they stay aligned.
                        for (int i : deletedIdList) {
                            DebugLog.e("i==============" + i);

                            for (int j = 0; j < tabList.size(); j++) {
                                DebugLog.e("j=====" + tabList.get(j).getId() + " " + tabList.get(j).getTypeName());
                                if (i == tabList.get(j).getId()) {
                                    DebugLog.e("onDelete: " + tabList.get(j).getTypeName());
                                    tabList.remove(j);
                                    fragmentList.remove(j);
                                    fragmentAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                        // Same restyling as after an add, since removing pages also rebuilds the
                        // tabs.
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            TabLayout.Tab tab = tabLayout.getTabAt(i);
                            if (tab != null) {
                                TextView view = null;
                                if (tab.getCustomView() == null) {
                                    view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tab_item_text, null);
                                } else {
                                    view = (TextView) tab.getCustomView();
                                }
                                view.setText(tab.getText());
                                view.getPaint().setFakeBoldText(i == vp.getCurrentItem());
                                view.setTextColor(getResources().getColor(i == vp.getCurrentItem() ? R.color.textBlackB1 : R.color.textBlackB3));
                                view.setTextSize(14);
                                tab.setCustomView(view);

                            }
                        }
                    }

                    @Override
                    public void onMyTopicClick(TopicHotModel model) {
                        channelEditPopupWindow.dismiss();
                        for (int i = 0; i < tabList.size(); i++) {
                            DebugLog.e("=================" + tabList.get(i).getId() + "  " + model.getId());
                            if (tabList.get(i).getId() == model.getId()) {
                                vp.setCurrentItem(i, true);
                                break;
                            }
                        }
                    }
                });
                channelEditPopupWindow.showAsDropDown(tabLayout);
                vp.setForeground(getResources().getDrawable(R.color.color_tm));
                ivChannelEdit.setImageResource(R.mipmap.icon_arrow_up_gray);
                break;
        }
    }

    /**
     * Scrolls each channel page to its top; fragments of any other type are skipped.
     */
    private void makeAllFragmentScrollToTop() {
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof TopicChannelFragment) {
                ((TopicChannelFragment) fragment).scrollToTop();
            }
        }
    }

    /**
     * The adapter starts with the empty lists; pages appear as getMyTopicChannel or the channel
     * editor fill them and call notifyDataSetChanged.
     */
    private void initViewPager() {
        fragmentAdapter = new MyAdapter(getFragmentManager(), fragmentList, tabList);
        vp.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(vp);
        // Selected tabs turn bold in B1 and unselected ones plain in B3, reusing an existing
        // custom view or inflating a new one; a view is attached only when the tab had none.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView view = null;
                if (tab.getCustomView() == null) {
                    view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tab_item_text, null);
                } else {
                    view = (TextView) tab.getCustomView();
                }
                view.setText(tab.getText());
                view.setTextSize(14);
                view.setTextColor(getResources().getColor(R.color.textBlackB1));
                view.getPaint().setFakeBoldText(true);
                if (tab.getCustomView() == null) {
                    tab.setCustomView(view);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView view = null;
                if (tab.getCustomView() == null) {
                    view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tab_item_text, null);
                } else {
                    view = (TextView) tab.getCustomView();
                }
                view.setText(tab.getText());
                view.setTextSize(14);
                view.setTextColor(getResources().getColor(R.color.textBlackB3));
                view.getPaint().setFakeBoldText(false);
                if (tab.getCustomView() == null) {
                    tab.setCustomView(view);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Tells MainActivity whether the square button should read as refresh, based on the
            // newly shown channel page; this needs mContext to be a MainActivity.
            @Override
            public void onPageSelected(int position) {
                if (((TopicChannelFragment) fragmentAdapter.getItem(vp.getCurrentItem())).isNeedChangeSquareButtonToRefresh()) {
                    ((MainActivity) mContext).setSquareButtonText(true);
                } else {
                    ((MainActivity) mContext).setSquareButtonText(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Loads the user's channels. A response code of 1 counts as success; any other code shows the
     * server message as a toast.
     */
    private void getMyTopicChannel() {
        api().getTopicChannelOfMine(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<TopicHotModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<TopicHotModel>> listBaseJsonBean) {
                        super.onNext(listBaseJsonBean);
                        if (listBaseJsonBean.getCode() == 1) {
                            // Each channel is appended to both lists, the adapter notified, the
                            // pager set to page 0 without animation and all tabs restyled with tab
                            // 0 selected. Example: three channels end with tab 0 bold in B1 and
                            // tabs 1 and 2 plain in B3.
                            for (TopicHotModel model : listBaseJsonBean.getData()) {
                                tabList.add(new TabBean(model.getName()).setId(model.getId()));
                                fragmentList.add(TopicChannelFragment.getInstance(model.getId()));
                                fragmentAdapter.notifyDataSetChanged();
                                vp.setCurrentItem(0, false);
                                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                                    if (tab != null) {
                                        TextView view = null;
                                        if (tab.getCustomView() == null) {
                                            view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tab_item_text, null);
                                        } else {
                                            view = (TextView) tab.getCustomView();
                                        }
                                        view.setText(tab.getText());
                                        view.getPaint().setFakeBoldText(i == 0);
                                        view.setTextColor(getResources().getColor(i == 0 ? R.color.textBlackB1 : R.color.textBlackB3));
                                        view.setTextSize(14);
                                        tab.setCustomView(view);
                                    }
                                }
                            }
                        } else {
                            showToast(listBaseJsonBean.getMsg());
                        }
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
                        // On success the hint becomes the prefix plus the hot keyword; otherwise
                        // the current hint stays.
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
                        // The server list replaces the grid contents and the "more" entry is
                        // appended last, which the grid click handler relies on.
                        if (listBaseJsonBean.getCode() == 1) {
                            hotAdapter.resetDataList(listBaseJsonBean.getData());
                            hotAdapter.addData(new TopicHotModel().setName("更多热搜 >"));
                        }
                        // The refresh indicator is finished on success, on a failing code and in
                        // onError, so a pull-to-refresh ends on each outcome.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                    }
                });

    }

    /**
     * 刷新至顶部
     */
    @Override
    public void refreshToTop() {
        // In collapsed mode with at least one channel, the call goes to the current channel page,
        // which must implement OnRefreshToTopListener; otherwise the layout starts an automatic
        // refresh of its own, which runs the onRefresh listener set in initView.
        if (ivBack.getVisibility() == View.VISIBLE && !fragmentList.isEmpty()) {
            ((SquareFragment.OnRefreshToTopListener) fragmentAdapter.getItem(vp.getCurrentItem())).refreshToTop();
        } else {
            refreshLayout.autoRefresh(0, 100, 1, false);
        }
    }

    /**
     * False while there is no channel page.
     */
    public boolean isNeedChangeSquareButtonToRefresh() {
        // Short-circuits on an empty list so the pager's current index is never looked up while
        // there are no pages.
        return !fragmentList.isEmpty() && ((TopicChannelFragment) fragmentAdapter.getItem(vp.getCurrentItem())).isNeedChangeSquareButtonToRefresh();
    }
}
