/*
 * Shows the ranking list: a rotating banner of boards above a tab strip with one
 * RankingTypeListFragment page per ranking type. initView wires the banner adapter to mListImage
 * and the pager adapter to fragmentList and mTabBeanList while all three are empty. initDate then
 * starts two network requests that fill these lists once and notify the adapters. initListener
 * opens a board's detail screen on a banner tap and swaps the status-bar view with the
 * SquareFragment's back control as the app bar collapses. refreshToTop forwards a refresh request
 * to whichever type page is showing.
 */
package com.brilario.shejiao.bang;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.adapter.RollBrannerAdapter;
import com.brilario.shejiao.bang.bean.BangRollImageBean;
import com.brilario.shejiao.bang.bean.BangTypeBean;
import com.brilario.shejiao.base.BaseFragment;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.main.adapter.MyAdapter;
import com.brilario.shejiao.main.bean.TabBean;
import com.brilario.shejiao.main.fragment.SquareFragment;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.DpToPx;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.view.OptimizeViewpager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RankingListFragment extends BaseFragment implements SquareFragment.OnRefreshToTopListener {

  @BindView(R.id.tab_layout)
  TabLayout tabLayout;
  @BindView(R.id.viewPager)
  OptimizeViewpager viewPager;
  /**
   * Tab titles kept parallel to fragmentList: index i holds the title for page i, and both are
   * filled together in bangType.
   */
  private List<TabBean> mTabBeanList;
  private List<BangRollImageBean> mListImage = new ArrayList<>();
  private List<BangTypeBean> mListType = new ArrayList<>();
  private MyAdapter fragmentAdapter;
  private List<Fragment> fragmentList = new ArrayList<>();
  /**
   * Supplied from outside through setSquareFragment. Until it is set, the app bar offset listener
   * returns early and changes nothing.
   */
  private SquareFragment squareFragment;
  @BindView(R.id.roll_view_pager)
  RollPagerView roll_view_pager;
  @BindView(R.id.app_bar_layout)
  AppBarLayout appBarLayout;
  @BindView(R.id.collToolbarlLayout)
  CollapsingToolbarLayout collToolbarlLayout;
  @BindView(R.id.view_status)
  View viewStatus;
  private RollBrannerAdapter mRollBrannerAdapter;

  @Override
  protected int getContentView() {
    return R.layout.fragment_ranking_list1;
  }

  @Override
  protected void initView(View inflate) {
    //轮播图 适配器
    mRollBrannerAdapter = new RollBrannerAdapter(getActivity(), mListImage);
    // Banner advances every 3000 ms, with each slide animation lasting 500 ms (set below).
    roll_view_pager.setPlayDelay(3000);

    roll_view_pager.setHintView(
        new ColorPointHintView(getActivity(), Color.WHITE, Color.parseColor("#30ffffff")));
    roll_view_pager.setPadding(0, 0, 0, 30);
    roll_view_pager.setAnimationDurtion(500);
    //设置适配器
    roll_view_pager.setAdapter(mRollBrannerAdapter);

    mTabBeanList = new ArrayList<>();
    //常规tablayout
    FragmentManager fragmentManager = getChildFragmentManager();
    // The adapter receives the same list objects that bangType later appends to, so the new tabs
    // appear once notifyDataSetChanged is called there.
    fragmentAdapter = new MyAdapter(fragmentManager, fragmentList, mTabBeanList);
    viewPager.setAdapter(fragmentAdapter);
    // fragmentList is still empty at this point, so the value passed here is 0, and it is not set
    // again after the tabs load.
    viewPager.setOffscreenPageLimit(fragmentList.size());
    tabLayout.setupWithViewPager(viewPager);
    // The selected tab is restyled to 16sp bold in textBlackB1, and an unselected tab to 14sp
    // regular in textBlackB2. Each callback reuses the tab's custom TextView if one exists, and
    // otherwise inflates tab_item_text, so a tab gets one custom view that is restyled from then
    // on.
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        TextView tv = null;
        if (tab.getCustomView() == null) {
          tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_text, null);
        } else {
          tv = (TextView) tab.getCustomView();
        }
        tv.setText(tab.getText());
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.textBlackB1));
        tv.getPaint().setFakeBoldText(true);
        tab.setCustomView(tv);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        TextView tv = null;
        if (tab.getCustomView() == null) {
          tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_text, null);
        } else {
          tv = (TextView) tab.getCustomView();
        }
        tv.setText(tab.getText());
        tv.setTextSize(14);
        tv.setTextColor(getResources().getColor(R.color.textBlackB2));
        tv.getPaint().setFakeBoldText(false);
        tab.setCustomView(tv);
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
    // Starts on the first page without a scroll animation.
    viewPager.setCurrentItem(0, false);
  }

  public void setSquareFragment(SquareFragment squareFragment) {
    this.squareFragment = squareFragment;
  }

  @Override
  protected void initDate() {
    getRoll();
    bangType();//榜单标题
  }

  @Override
  protected void initListener() {
    roll_view_pager.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        // The detail screen reads the board id from the "id" extra as a String, so the numeric
        // bang id is converted before being put in the intent.
        Intent intent = new Intent(getActivity(), RankingDetailActivity.class);
        intent.putExtra("id", String.valueOf(mListImage.get(position).getBang_id()));
        getActivity().startActivity(intent);
      }
    });

    //收缩视图最小值
    int barhight = ScreenUtil.getStatusBarHeight(getActivity());
    int bannerhight = DpToPx.dip2px(getActivity(), 230);
    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses, so this branch runs once the visible part of the banner is no taller than the
        // status bar.
        if (barhight >= (bannerhight + verticalOffset)) {
          // Returns before touching viewStatus, so neither the status-bar view nor the back
          // control changes until squareFragment has been set.
          if (squareFragment == null) {
            return;
          }
          viewStatus.setVisibility(View.VISIBLE);
          squareFragment.setIvBack(View.GONE); //把顶部的布局隐藏
        } else {
          if (squareFragment == null) {
            return;
          }
          squareFragment.setIvBack(View.VISIBLE);
          viewStatus.setVisibility(View.GONE); //把顶部的布局隐藏
        }
      }

    });

  }

  @Override
  protected void lazyLoad() {
  }

  //轮播图
  private void initdataviewpage() {

    //设置播放时间间隔
    roll_view_pager.setPlayDelay(3000);
    roll_view_pager.setAnimationDurtion(500);

  }

  //榜单轮播图
  public void getRoll() {
    // Fetches the banner boards on the io scheduler and handles the result on the main thread.
    // Data is added only while mListImage is empty, so a repeated call does not duplicate slides.
    Api().bangBanner(Config.Token).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new OnResponse<BaseJsonBean<List<BangRollImageBean>>>() {
              @Override
              public void onNext(BaseJsonBean<List<BangRollImageBean>> response) {
                if (response.getCode() == 1) {
                  if (mListImage.size() == 0) {
                    mListImage.addAll(response.getData());
                    mRollBrannerAdapter.notifyDataSetChanged();
                  }
                } else {
                  // Any code other than 1 shows the server's message as a toast and leaves the
                  // banner unchanged.
                  Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                }
              }
            });

  }

  public void bangType() {
    Api().bangType(Config.Token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OnResponse<BaseJsonBean<List<BangTypeBean>>>() {
          @Override
          public void onNext(BaseJsonBean<List<BangTypeBean>> response) {
            if (response.getCode() == 1) {
              // Same empty-list guard as getRoll: only the first successful response builds tabs,
              // so calling this again cannot add a second set of pages.
              if (mListType.size() == 0) {
                mListType.addAll(response.getData());

                // Each ranking type becomes one tab titled with its name and one
                // RankingTypeListFragment. Because both lists grow in step, fragmentList.get(i)
                // below is the page just added.
                for (int i = 0; i < mListType.size(); i++) {
                  if (i == 0) {
                    mTabBeanList.add(new TabBean(mListType.get(0).getName(), true));
                    fragmentList.add(new RankingTypeListFragment());
                  } else {
                    mTabBeanList.add(new TabBean(mListType.get(i).getName(), true));
                    fragmentList.add(new RankingTypeListFragment());
                  }


                  // The type id is passed to each page as the "id" argument, and it is set before
                  // the adapter is notified, so the arguments are in place before the fragment is
                  // attached.
                  Bundle bundle = new Bundle();
                  bundle.putInt("id", mListType.get(i).getId());
                  fragmentList.get(i).setArguments(bundle);

                }
                fragmentAdapter.notifyDataSetChanged();
              }
            } else {
              Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
            }
          }
        });
  }

  @Override
  public void refreshToTop() {
    // The list stays empty until bangType succeeds, so an early refresh request is ignored. The
    // cast holds because bangType only ever adds RankingTypeListFragment pages.
    if (fragmentList.isEmpty()) {
      return;
    }
    ((RankingTypeListFragment) fragmentAdapter.getItem(viewPager.getCurrentItem())).scrollToTopAndRefresh();//调用当前页面的刷新
  }
}
