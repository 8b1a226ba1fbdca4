/*
 * Shows one catalogue item's details. On initEvent it reads the "goodsid" intent extra and fetches
 * the item from Variable.address_goodsdetail with the token and id. Gson parses the reply into
 * goodsDetailsData, and only then are the name, price, spec text, image carousel and HTML body
 * filled. goodsDetailsData is shared by initdata, the pager adapter and the spec dialog, so none
 * of them can run before a parse succeeds. Both the exchange button and the spec row open
 * SpecDialog, whose callback writes the chosen spec back into tvSpec.
 */
package com.brilario.shejiao.integral;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.integral.dialog.SpecDialog;
import com.brilario.shejiao.integral.entity.GoodsDetailsData;
import com.brilario.shejiao.util.TextViewUtils;
import com.brilario.shejiao.variable.Variable;
import com.brilario.shejiao.view.VerticalWebView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@Layout(R.layout.activity_goods_details)
public class GoodsDetailsActivity extends BasePBActivity {
    @BindView(R.id.roll_view_pager)
    RollPagerView roll_view_pager;
    @BindView(R.id.wv_content)
    VerticalWebView wv_content;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.btn_exchange)
    Button btn_exchange;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    /**
     * Item id from the launching intent. It is set in getList before the request and sent as the
     * "id" parameter.
     */
    private String goodsid;

    /**
     * Parsed item response, null until the first non-empty body parses. The carousel adapter and
     * SpecDialog both read it.
     */
    private GoodsDetailsData goodsDetailsData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_details;
    }

    /**
     * Left empty because every view here is filled only after the network reply arrives, in
     * initdata.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    //创建
    private void initdata() {

        // Reached only from the success callback once goodsDetailsData is non-null; getData()
        // itself is used without a check.
        tv_name.setText(goodsDetailsData.getData().getName());
        tv_money.setText(goodsDetailsData.getData().getPrice());
        tvSpec.setText(goodsDetailsData.getData().getSpec_value_str());

        //设置播放时间间隔
        roll_view_pager.setPlayDelay(3000);
        //设置动画时长
        roll_view_pager.setAnimationDurtion(500);
        //设置适配器
        roll_view_pager.setAdapter(new TestNormalAdapter());


        // The item's content HTML goes through TextViewUtils.setWebVIewImage before being loaded
        // into the vertical web view.
        String html = TextViewUtils.setWebVIewImage(goodsDetailsData.getData().getContent());

        wv_content.setWebContent(html);

        // Exchange does not go straight to ordering; like the spec row below, it opens the spec
        // dialog.
        btn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpecDialog();
            }
        });

        findViewById(R.id.vg_spec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpecDialog();
            }
        });
    }

    @Override
    public void initEvent() {
        getList();

    }


    private void getList() {
        // A missing extra closes the screen before any request is sent.
        goodsid = getIntent().getStringExtra("goodsid");
        if (goodsid == null) {
            finish();
            return;
        }

        //创建http
        FinalHttp finalHttp = new FinalHttp();
        //创建请求参数
        AjaxParams params = new AjaxParams();
        params.put("token", Config.Token);
        params.put("id", goodsid);
        //回调
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            //成功
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                // An empty body is ignored, so the screen stays blank with no message; the failure
                // callback likewise only calls super.
                if (!TextUtils.isEmpty(s)) {
                    goodsDetailsData = new Gson().fromJson(s, new TypeToken<GoodsDetailsData>() {
                    }.getType());

                    // Gson can return null when the body holds no JSON value, so initdata runs
                    // only on a parsed object.
                    if (goodsDetailsData != null) {
                        initdata();
                    }
                }
            }

            //失败
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        };
        //发起get请求
        finalHttp.get(Variable.address_goodsdetail, params, ajaxCallBack);
    }

    /**
     * The back icon closes this activity.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Makes one carousel page per URL in the item's getImg_arr. getCount is the list size, so an
     * item with 3 images gives pages 0, 1 and 2.
     */
    private class TestNormalAdapter extends StaticPagerAdapter {

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());

            // Each page is a new ImageView that Glide fills asynchronously, cropped to fill the
            // whole pager.
            Glide.with(GoodsDetailsActivity.this)
                    .load(goodsDetailsData.getData().getImg_arr().get(position))
                    .into(view);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;

        }


        @Override
        public int getCount() {
            return goodsDetailsData.getData().getImg_arr().size();
        }
    }


    /**
     * A new dialog is built on every tap from the current goodsDetailsData. Its spec callback only
     * updates the label on this screen.
     */
    private void showSpecDialog() {
        final SpecDialog specDialog = new SpecDialog(mContext, goodsDetailsData);
        specDialog.setOnSpecChangedListener(new SpecDialog.OnSpecChangedListener() {
            @Override
            public void onSpecChanged(String specValue) {
                tvSpec.setText(specValue);
            }
        });
        specDialog.show();
    }
}
