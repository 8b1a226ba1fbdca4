/*
 * A grid of goods for one category id taken from the arguments, drawn by a GoodsGrivViewAdapter
 * that shares the mlist instance. initDate loads the category through a FinalHttp GET, appends the
 * items to mlist and passes the parsed data to the host IntegralShoppingActivity. searchGood
 * replaces mlist's contents with search results and redraws. Item taps read mlist by position, so
 * it must hold what the grid shows.
 */
package com.brilario.shejiao.integral.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseFragment;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.integral.GoodsDetailsActivity;
import com.brilario.shejiao.integral.IntegralShoppingActivity;
import com.brilario.shejiao.integral.adapter.GoodsGrivViewAdapter;
import com.brilario.shejiao.integral.entity.GoodsListData;
import com.brilario.shejiao.integral.model.JiFenGoodsListBean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.variable.Variable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PointsMallFragment extends BaseFragment {

    /**
     * The adapter receives this same list object, so it is changed in place and never reassigned.
     */
    private List<GoodsListData.GoodsListItem> mlist = new ArrayList<>();
    private GoodsGrivViewAdapter adapter;
    String id = "";
    public static int emptyViewHeight = 1000;

    @Override
    protected int getContentView() {
        return R.layout.fragment_points_mall;
    }

    @BindView(R.id.gv_data)
    GridView gv_data;

    @Override
    protected void initView(View view) {
        // Bundle.getInt gives 0 if "id" is absent; "-1" later turns off the initial load.
        id = String.valueOf(getArguments().getInt("id"));
        adapter = new GoodsGrivViewAdapter(getActivity(), mlist);
        gv_data.setAdapter(adapter);
        gv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra("goodsid", mlist.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDate() {
        // With id "-1" the grid starts empty until a search fills it.
        if (!id.equals("-1")){
            getList();
        }

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {

    }

    private GoodsListData goodsListData;

    private void getList() {
        FinalHttp fh = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("token", Config.Token);
        ajaxParams.put("id", id);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // An empty or null body is ignored.
                if (!TextUtils.isEmpty(s) && s != null) {
                    try {
                        goodsListData = new Gson().fromJson(s, new TypeToken<GoodsListData>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON becomes null, so the list and host are left unchanged.
                        goodsListData = null;
                    }
                    if (goodsListData != null){
                        // Appends to whatever mlist already holds.
                        mlist.addAll(goodsListData.getData().getGood());
                        initdata();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        };
        fh.get(Variable.address_goods, ajaxParams, ajaxCallBack);
    }

    /**
     * The cast requires the hosting activity to be an IntegralShoppingActivity.
     */
    private void initdata() {
        ((IntegralShoppingActivity)getActivity()).initdata(goodsListData);
    }

    public void jiFenGoods() {
        Api().jiFenGoods(Config.Token, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<JiFenGoodsListBean>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<JiFenGoodsListBean>> dcwjEntity) {
                        // On code 1 it only redraws the grid from mlist; any other code shows the
                        // server message.
                        if (dcwjEntity.getCode() == 1) {
                            adapter.notifyDataSetChanged();

                        } else {
                            showToast(dcwjEntity.getMsg());
                        }
                    }
                });
    }


    /**
     * Search results replace whatever mlist already holds.
     */
    public void searchGood(String s) {
        Api().searchJiFenGood(Config.Token, s).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<GoodsListData.GoodsListItem>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<GoodsListData.GoodsListItem>> listBaseJsonBean) {
                        if (listBaseJsonBean.getCode() == 1) {
                            // Clearing happens only on success, so a failed search keeps the
                            // previous goods.
                            mlist.clear();
                            mlist.addAll(listBaseJsonBean.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(listBaseJsonBean.getMsg());
                        }
                    }
                });
    }
    public boolean isScrolledToTop() {
        // An empty grid counts as being at the top.
        if (gv_data.getCount() == 0) {
            return true;
        } else {
            // True when row 0 is the first visible one and its top has not moved above the
            // padding: with 8px padding, a top of 8 gives true, but a top of 2 (scrolled 6px)
            // gives false.
            return gv_data.getFirstVisiblePosition() == 0 &&
                    gv_data.getChildAt(0).getTop() >= gv_data.getPaddingTop();
        }
    }
}
