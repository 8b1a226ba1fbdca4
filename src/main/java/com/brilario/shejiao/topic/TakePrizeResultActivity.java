/*
 * Claims a prize and shows the result. The launching bundle supplies "prize_type", "prize_id" and,
 * for physical prizes, "address_id". All result views start hidden. initEvent sends one claim
 * request based on the prize type, and a success reply with code 1 shows the "领取成功" text along
 * with the check and return buttons. The check button closes the screen and posts a
 * CheckPrizeRecordEvent on the default EventBus, and the return button only closes it.
 */
package com.brilario.shejiao.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.event.CheckPrizeRecordEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class TakePrizeResultActivity extends BasePBActivity {

    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.tv_return)
    TextView tvReturn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_prize_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The result area stays hidden until a claim succeeds, so the user never sees buttons for
        // a claim that has not finished.
        setViewsVisible(false);
    }

    @Override
    public void initEvent() {
        // Type 1 sends the prize id with a delivery address id, and type 2 sends only the prize
        // id. Any other value sends no request and the views stay hidden.
        switch (bundle.getInt("prize_type")) {
            case 1:
                takePrize();
                break;
            case 2:
                takeVirtualPrize();
                break;
        }
    }

    @OnClick({R.id.tv_check, R.id.tv_return})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_check:
                goToMyPrizeRecord();
                break;
            case R.id.tv_return:
                finish();
                break;
        }
    }

    private void takePrize() {
        // The loading dialog is dismissed in both onNext and onError, so it never stays open after
        // the request ends.
        showLoadingDialog();
        api().takePrize(Config.Token, bundle.getInt("prize_id"), bundle.getInt("address_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        dismissLoadingDialog();
                        showToast(baseJsonBean.getMsg());
                        // Every reply shows its message in a toast. On any code other than 1 this
                        // path stays open with the views hidden, whereas the virtual-prize path
                        // closes the screen.
                        if (baseJsonBean.getCode() == 1) {
                            // The view updates are skipped when mContext is null.
                            if (mContext != null) {
                                tvResult.setText("领取成功");
                                setViewsVisible(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }

    private void takeVirtualPrize() {
        showLoadingDialog();
        api().takeVirtualPrize(Config.Token, bundle.getInt("prize_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        dismissLoadingDialog();
                        showToast(baseJsonBean.getMsg());
                        if (baseJsonBean.getCode() == 1) {
                            if (mContext != null) {
                                tvResult.setText("领取成功");
                                setViewsVisible(true);
                            }
                        }else{
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        super.onError(e);
                    }
                });
    }

    /**
     * Toggles all four result views as a group between VISIBLE and GONE. GONE also removes them
     * from the layout.
     */
    private void setViewsVisible(boolean isShow) {
        if (isShow) {
            ivResult.setVisibility(View.VISIBLE);
            tvResult.setVisibility(View.VISIBLE);
            tvCheck.setVisibility(View.VISIBLE);
            tvReturn.setVisibility(View.VISIBLE);
        } else {
            ivResult.setVisibility(View.GONE);
            tvResult.setVisibility(View.GONE);
            tvCheck.setVisibility(View.GONE);
            tvReturn.setVisibility(View.GONE);
        }
    }

    /**
     * Closes this screen first, then posts the event so a listener elsewhere can open the prize
     * records.
     */
    private void goToMyPrizeRecord() {
        finish();
        EventBus.getDefault().post(new CheckPrizeRecordEvent());
    }
}
