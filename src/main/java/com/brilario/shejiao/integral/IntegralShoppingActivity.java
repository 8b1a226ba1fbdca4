/*
 * Shows the points mall screen: a category tab pager, a banner, a horizontal row of suggested
 * goods, a search box and the user's current points. Three requests go through api(). Each does
 * its work on the io scheduler, delivers results on the main thread and acts only when the
 * response code is 1. Category tabs are built into fragmentList and mTabBeanList, the same lists
 * the pager adapter holds, so filling them and calling notifyDataSetChanged is what makes pages
 * appear. The points line and its two link clicks are set when a GoodsListData event arrives over
 * EventBus, so the screen stays registered from initView until onDestroy.
 */
package com.brilario.shejiao.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.OnItemRvClickListener;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.integral.adapter.ShopSuggestAdapter;
import com.brilario.shejiao.integral.entity.GoodsListData;
import com.brilario.shejiao.integral.fragment.IntegralGoodsFragment;
import com.brilario.shejiao.integral.model.BannerModel;
import com.brilario.shejiao.integral.model.GoodsTypeBean;
import com.brilario.shejiao.main.adapter.MyAdapter;
import com.brilario.shejiao.main.bean.TabBean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.view.CustomBanner;
import com.brilario.shejiao.view.SearchEditView;
import com.brilario.shejiao.view.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Layout(R.layout.activity_shopping_integral)
public class IntegralShoppingActivity extends BasePBActivity {


    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * Pages of the pager, one per goods category; fragmentAdapter holds this same list, so it must
     * be changed in place, never reassigned.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @BindView(R.id.tv_integral)
    TextView tv_integral;
    /**
     * Tab titles, index-aligned with fragmentList; created in initView before the adapter so both
     * share the same list.
     */
    private List<TabBean> mTabBeanList;
    private MyAdapter fragmentAdapter;
    @BindView(R.id.tv_detailed)
    TextView tv_detailed;
    @BindView(R.id.tv_myexchange)
    TextView tv_myexchange;
    @BindView(R.id.sev_search)
    SearchEditView sevSearch;
    @BindView(R.id.banner)
    CustomBanner<BannerModel> banner;
    @BindView(R.id.rv_suggest)
    RecyclerView rvSuggest;
    private ShopSuggestAdapter suggestAdapter;
    /**
     * Categories from the server; its being empty is the guard that stops tagType from adding the
     * tabs a second time.
     */
    private List<GoodsTypeBean> mListType = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_integral;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registers for GoodsListData events, which arrive in onUINeedChange; paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        mTabBeanList = new ArrayList<>();
        fragmentAdapter = new MyAdapter(getSupportFragmentManager(), fragmentList, mTabBeanList);

        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setupWithViewPager(viewPager);
        // Restyles tabs by swapping in a custom TextView: the selected tab gets 16sp, bold and
        // textBlackB1, an unselected one 14sp, normal weight and textBlackB2.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView;
                // A tab has no custom view until it is first selected or unselected, so one is
                // inflated then and reused on later calls.
                if (tab.getCustomView() == null) {
                    textView = (TextView) LayoutInflater.from(IntegralShoppingActivity.this).inflate(R.layout.tab_item_text, null);

                } else {
                    textView = (TextView) tab.getCustomView();

                }
                // The custom view replaces the tab's default label, so the tab text is copied into
                // it each time.
                textView.setText(tab.getText());
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.textBlackB1));
                textView.getPaint().setFakeBoldText(true);
                tab.setCustomView(textView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView;
                if (tab.getCustomView() == null) {
                    textView = (TextView) LayoutInflater.from(IntegralShoppingActivity.this).inflate(R.layout.tab_item_text, null);

                } else {
                    textView = (TextView) tab.getCustomView();

                }
                textView.setText(tab.getText());
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.textBlackB2));
                textView.getPaint().setFakeBoldText(false);
                tab.setCustomView(textView);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The pager and tab strip are wired before tagType runs, so its later notifyDataSetChanged
        // fills views that already exist.
        viewPager.setCurrentItem(0, false);
        tagType();

        initSearchView();
        initSuggestGood();

    }

    private void initSearchView() {
        // A fake input: tapping the box opens SearchActivity instead of taking text here.
        sevSearch.setHint("输入搜索关键词").setFakeInput(true).setOnFakeInputClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(SearchActivity.class);
            }
        });
    }

    /**
     * Each banner page loads image2 with Glide, circle-cropped and then given rounded corners of
     * 30 px, into the page root, which must be an ImageView; clicks and page changes are ignored.
     */
    private void initBanner(List<BannerModel> list) {
        banner.setData(list, R.layout.view_image_banner_r12, new CustomBanner.BindView<BannerModel>() {
            @Override
            public void bind(BannerModel data, View rootView) {
                Glide.with((Context) mContext)
                        .load(data.getImage2())
                        .apply(new RequestOptions().circleCrop().transform(new RoundedCorners(30)))
                        .into((ImageView) rootView);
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

    private void initSuggestGood() {
        suggestAdapter = new ShopSuggestAdapter(mContext);
        rvSuggest.setAdapter(suggestAdapter);
        rvSuggest.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // Tapping a suggested item opens GoodsDetailsActivity with the item id under the "goodsid"
        // extra.
        suggestAdapter.setOnItemClickListener(new OnItemRvClickListener<GoodsListData.GoodsListItem>() {
            @Override
            public void onItemClick(View view, int position, GoodsListData.GoodsListItem data) {
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("goodsid", data.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * EventBus calls this on the main thread whichever thread posted, so initdata may touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUINeedChange(GoodsListData event) {
        this.initdata(event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void initdata(GoodsListData goodsListData) {
        // Views are null before binding and after ButterKnife unbinds them, so a late event is
        // dropped instead of crashing.
        if (tv_integral == null) {
            return;
        }
        // Runs on every event; the text and both click listeners are replaced, not added, so
        // repeated events still leave one listener per view.
        tv_integral.setText("当前积分：" + goodsListData.getData().getScore());
        //积分明细
        tv_detailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IntegralShoppingActivity.this, IntegralDetailedActivity.class);
                startActivity(intent);
            }
        });
        //我的兑换
        tv_myexchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IntegralShoppingActivity.this, MyExchangeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initEvent() {
        // Banner and suggestions load here; the categories load from initView through tagType.
        getBanner();
        getSuggestGoods();
    }

    /*
     * 商品分类
     * */
    public void tagType() {
        //查询
        api().goodCate(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<GoodsTypeBean>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<GoodsTypeBean>> dcwjEntity) {

                        if (dcwjEntity.getCode() == 1) {


                            // Only the first successful reply builds tabs. For example, a reply
                            // with 3 categories makes 3 titles and 3 fragments at indexes 0 to 2,
                            // and any later reply is ignored while mListType holds them.
                            if (mListType.size() == 0) {
                                mListType.addAll(dcwjEntity.getData());

                                for (int i = 0; i < mListType.size(); i++) {
                                    if (i == 0) {
                                        mTabBeanList.add(new TabBean(mListType.get(0).getName(), true));
                                        fragmentList.add(new IntegralGoodsFragment());
                                    } else {
                                        mTabBeanList.add(new TabBean(mListType.get(i).getName(), true));
                                        fragmentList.add(new IntegralGoodsFragment());
                                    }
                                    // Each fragment gets its category id under "id", so page i
                                    // lists the goods of mListType.get(i).
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("id", mListType.get(i).getId());
                                    fragmentList.get(i).setArguments(bundle);

                                }
                                fragmentAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // Any code other than 1 shows the server's msg and leaves the tabs as
                            // they are.
                            Toast.makeText(IntegralShoppingActivity.this, dcwjEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    private void getBanner() {
        this.api().getJiFenShopBanner(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<BannerModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<BannerModel>> listBaseJsonBean) {
                        // Only a code of 1 fills the banner; other replies leave it untouched
                        // without any notice.
                        if (listBaseJsonBean.getCode() == 1) {
                            initBanner(listBaseJsonBean.getData());
                        }
                    }
                });
    }

    private void getSuggestGoods() {
        this.api().getJiFenSuggestGoods(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<GoodsListData.GoodsListItem>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<GoodsListData.GoodsListItem>> listBaseJsonBean) {
                        if (listBaseJsonBean.getCode() == 1) {
                            // The new list goes to the adapter's resetDataList; a code other than
                            // 1 leaves the row as it was.
                            suggestAdapter.resetDataList(listBaseJsonBean.getData());
                        }
                    }
                });
    }
}
