/*
 * Reuses the submit form of PlayRecordSubmitActivity to edit an existing player profile. initView
 * hides the top area and the level and price groups, then getPlayerInfo loads the current data.
 * setData fills in the cover, the banners and the two service descriptions. A game group is shown
 * only when its stored description is non-empty, and that visibility later decides which
 * descriptions submitCheck requires and which ones apiSummit sends.
 */
package com.brilario.shejiao.gameplay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.bean.PostFiel;
import com.brilario.shejiao.gameplay.model.PlayerInfo2Bean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.view.PlayRecordSubmitActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ModifyPlayerInfoActivity extends PlayRecordSubmitActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.setTitleText("修改信息");
        findViewById(R.id.vg_top).setVisibility(View.GONE);
        vgGameLevel1.setVisibility(View.GONE);
        vgGamePrice1.setVisibility(View.GONE);
        vgGameLevel2.setVisibility(View.GONE);
        vgGamePrice2.setVisibility(View.GONE);
        getPlayerInfo();
    }

    @Override
    protected void submitCheck() {
        // Checks run in order and stop at the first failure, so one message shows at a time: cover
        // first, then banners, then each visible description.
        if (adapterThumb.getDataList().isEmpty()) {
            showToast("请上传封面图");
            return;
        }
        if (adapterBanner.getDataList().isEmpty()) {
            showToast("请上传1-3张轮播图");
            return;
        }
        if (vgGame1.getVisibility() == View.VISIBLE && etGameIntro1.getText().toString().isEmpty()) {
            showToast("请输入王者荣耀服务介绍");
            return;
        }
        if (vgGame2.getVisibility() == View.VISIBLE && etGameIntro2.getText().toString().isEmpty()) {
            showToast("请输入和平精英服务介绍");
            return;
        }
        apiSummit();
    }

    @Override
    protected void apiSummit() {
        // The dialog is closed in both onNext and onError, so it does not stay up after the
        // request ends either way.
        showLoadingDialog();
        // The cover's save path is sent as photo1, and submitCheck ensures a cover exists. Hidden
        // game groups send null instead of their text.
        api().commitPlayerUpdate(Config.Token, adapterThumb.getSavePathList().get(0), new Gson().toJson(adapterBanner.getSavePathList()),
                vgGame1.getVisibility() == View.VISIBLE ? etGameIntro1.getText().toString() : null,
                vgGame2.getVisibility() == View.VISIBLE ? etGameIntro2.getText().toString() : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        super.onNext(baseJsonBean);
                        dismissLoadingDialog();
                        // The screen closes only on code 1; any other code leaves the form open
                        // with its contents.
                        if (baseJsonBean.getCode() == 1) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void getPlayerInfo() {
        api().getPlayerInfoAtModify(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<PlayerInfo2Bean>>() {
                    @Override
                    public void onNext(BaseJsonBean<PlayerInfo2Bean> playerInfo2BeanBaseJsonBean) {
                        super.onNext(playerInfo2BeanBaseJsonBean);
                        // On failure the form stays unfilled and the server message is shown.
                        if (playerInfo2BeanBaseJsonBean.getCode() == 1) {
                            setData(playerInfo2BeanBaseJsonBean.getData());
                        } else {
                            showToast(playerInfo2BeanBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    private void setData(PlayerInfo2Bean bean) {
        // One cover entry is built from photo1 and save_photo1, and the banner list is replaced
        // with save_photo_arr.
        adapterThumb.addData(new PostFiel.DataBean(bean.getPhoto1(), bean.getSave_photo1()));
        adapterBanner.resetDataList(bean.getSave_photo_arr());
        // An empty description hides its group and leaves the checkbox as the form set it. A
        // non-empty one checks the box, shows the group and fills in its text.
        if (TextUtils.isEmpty(bean.getFw_content1())) {
            vgGame1.setVisibility(View.GONE);
        } else {
            cb_type1.setChecked(true);
            vgGame1.setVisibility(View.VISIBLE);
            etGameIntro1.setText(bean.getFw_content1());
        }
        if (TextUtils.isEmpty(bean.getFw_content2())) {
            vgGame2.setVisibility(View.GONE);
        } else {
            cb_type2.setChecked(true);
            vgGame2.setVisibility(View.VISIBLE);
            etGameIntro2.setText(bean.getFw_content2());
        }
    }
}
