/*
 * Entry screen for choosing company or personal verification. On every resume it asks the server
 * for both verification states and shows each kind's mark icon when its state is 1. The marks then
 * gate the two choices: once one kind shows its mark, tapping the other option does nothing, while
 * tapping the marked one still opens its form.
 */
package com.brilario.shejiao.identification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.identification.bean.IdentityStudentState;
import com.brilario.shejiao.network.OnResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 大V页面
 */
public class BigVActivity extends BasePBActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_qiye)
    ImageView iv_qiye;
    @BindView(R.id.iv_geren)
    ImageView iv_geren;

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_v;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initEvent() {
    }

    /**
     * The two row ids act only as click targets; the iv_ fields bound above hold the marks whose
     * visibility decides whether a tap proceeds.
     */
    @OnClick({R.id.iv_back, R.id.ll_qiye, R.id.ll_geren})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_qiye:
                // Blocks the company form while the personal mark is shown.
                if (iv_geren.getVisibility() == View.VISIBLE){
                    return;
                }
                Intent intent2 = new Intent(BigVActivity.this, IdentificationCompanyActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_geren:
                // Mirror of the company check: a visible company mark stops the personal form from
                // opening.
                if (iv_qiye.getVisibility() == View.VISIBLE){
                    return;
                }
                Intent intent = new Intent(BigVActivity.this,IdentificationGeRenActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Refreshing here means returning from either form re-reads both states; the two requests run
     * independently, so either mark may update first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        companyState();
        personalState();
    }
    public void personalState() {
        api().personalState(Config.Token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<IdentityStudentState>>() {
                    @Override
                    public void onNext(BaseJsonBean<IdentityStudentState> dcwjEntity) {
                        // Only code 1 touches the icon; any other code leaves its previous
                        // visibility in place.
                        if (dcwjEntity.getCode() == 1) {
                            if (dcwjEntity.getData().getState() == 1) {
                               iv_geren.setVisibility(View.VISIBLE);
                            } else {
                                // INVISIBLE keeps the icon's space, and it also counts as not
                                // VISIBLE for the click checks.
                                iv_geren.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
    }
    public void companyState() {
        api().companyState(Config.Token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<IdentityStudentState>>() {
                    @Override
                    public void onNext(BaseJsonBean<IdentityStudentState> dcwjEntity) {
                        if (dcwjEntity.getCode() == 1) {
                            if (dcwjEntity.getData().getState() == 1) {
                                iv_qiye.setVisibility(View.VISIBLE);
                            } else {
                                iv_qiye.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
    }

}
