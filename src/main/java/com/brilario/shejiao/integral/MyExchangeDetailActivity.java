/*
 * Shows one exchange order, fetched by its order number, and lets the user confirm receipt.
 * initView reads the order number and requests the details. setData then fills every view and uses
 * the order state to choose whether the shipping rows and the confirm button show. Confirming
 * receipt posts to the server and, on success, fetches the details again, so the screen shows the
 * state the server now reports.
 */
package com.brilario.shejiao.integral;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.integral.model.MyExchangeDetailModel;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.ImageUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyExchangeDetailActivity extends BasePBActivity {

    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.iv_good_image)
    ImageView ivGoodImage;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_good_price)
    TextView tvGoodPrice;
    @BindView(R.id.tv_post_name)
    TextView tvPostName;
    @BindView(R.id.tv_post_number)
    TextView tvPostNumber;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.vg_post_name)
    LinearLayout vgPostName;
    @BindView(R.id.vg_post_number)
    LinearLayout vgPostNumber;

    /**
     * Order number from the "id" extra; used both to load the details and to confirm receipt.
     */
    private String orderNumber;

    /**
     * Null until the first successful load, so the goods click does nothing before then.
     */
    private MyExchangeDetailModel model;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_exchange_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // bundle comes from the base activity; a missing "id" gives null here, and getDetailData
        // then sends no request.
        orderNumber = bundle.getString("id");

        getDetailData(orderNumber);

    }

    @Override
    public void initEvent() {

    }


    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
    }

    @OnClick({R.id.vg_good, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vg_good:
                if (model != null) {
                    // The goods id is passed as a string under "goodsid"; for example, id 42
                    // becomes "42".
                    startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("goodsid", "" + model.getGood().getId()));
                }
                break;
            case R.id.btn_confirm:
                confirmReceived(orderNumber);
                break;
            default:
                break;
        }
    }

    private void getDetailData(String order_no) {
        // A null or empty order number sends no request, and the views stay unfilled.
        if (TextUtils.isEmpty(order_no)) {
            return;
        }
        api().getMyExchangeDetailInfo(Config.Token, order_no)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<MyExchangeDetailModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<MyExchangeDetailModel> myExchangeDetailModelBaseJsonBean) {
                        // A code of 1 fills the screen; any other code only shows the server's
                        // message.
                        if (myExchangeDetailModelBaseJsonBean.getCode() == 1) {
                            setData(myExchangeDetailModelBaseJsonBean.getData());
                        } else {
                            showToast(myExchangeDetailModelBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    private void setData(MyExchangeDetailModel model) {
        this.model = model;
        // State 0 (waiting to ship) hides both courier rows and the confirm button; 1 (waiting for
        // receipt) shows all three; 2 (done) shows the courier rows but hides the button. Any
        // other value leaves the state text and visibility as they were.
        switch (model.getState()) {
            case 0:
                tvState.setText("待发货");
                vgPostName.setVisibility(View.GONE);
                vgPostNumber.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
                break;
            case 1:
                tvState.setText("待收货");
                vgPostName.setVisibility(View.VISIBLE);
                vgPostNumber.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvState.setText("已完成");
                vgPostName.setVisibility(View.VISIBLE);
                vgPostNumber.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // These lines run for every state, so courier name and number are set even while their
        // rows are hidden.
        tvAddress.setText(model.getAddress().getAll_address());
        tvName.setText(model.getAddress().getName());
        tvPhone.setText(model.getAddress().getPhone());

        ImageUtil.loadImage(mContext, ivGoodImage, R.mipmap.img_loading_pic3x, model.getGood().getImg());
        tvGoodName.setText(model.getGood().getName());
        tvGoodPrice.setText(model.getGood().getPrice());

        tvOrderNumber.setText(model.getOrder_no());
        tvOrderTime.setText(model.getCreatetime2());
        tvPostName.setText(model.getLiu_gs());
        tvPostNumber.setText(model.getLiu_no());
    }

    private void confirmReceived(String order_no) {
        api().confirmReceived(Config.Token, order_no)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            // On success the details are loaded again, so a returned state of 2
                            // hides the button and changes the label; a failure only shows the
                            // message.
                            getDetailData(order_no);
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

}
