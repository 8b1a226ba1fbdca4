/*
 * Changes the bound phone number using an SMS code. The code button validates the phone and calls
 * faCode. On code 1 it greys itself, starts the shared 60-second countdown, becomes unclickable
 * and sets hasGetCode. The confirm button validates the phone format, the code format and
 * hasGetCode, then calls resetPhone and closes on code 1. onDestroy cancels the countdown so ticks
 * stop with the screen.
 */
package com.brilario.shejiao.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.login.bean.FaCodeBean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.FormCheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ResetPhoneActivity extends BasePBActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_ok)
    TextView btnOk;

    /**
     * Set only after a successful code request and never reset while the activity lives.
     */
    private boolean hasGetCode = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initEvent() {
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no later tick or finish callback updates tvGetCode.
        countDownTimer.cancel();
        super.onDestroy();
    }


    @OnClick({R.id.tv_get_code, R.id.btn_ok})
    public void onViewClicked(View view) {
        // Both views share this handler, so the clicked id picks the action.
        switch (view.getId()) {
            case R.id.tv_get_code:
                apiGetCode();
                break;
            case R.id.btn_ok:
                apiResetPhone();
                break;
        }
    }

    private void apiGetCode() {
        if (!FormCheckUtil.checkPhone(etPhone.getText().toString().trim())) {
            showToast("请输入正确的手机号哦");
            return;
        }
        api().faCode(etPhone.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<FaCodeBean>() {
                    @Override
                    public void onNext(FaCodeBean faCodeBean) {
                        // The server message is shown whatever the code; only code 1 locks the
                        // button and starts the countdown.
                        showToast(faCodeBean.getMsg());
                        if (faCodeBean.getCode() == 1) {
                            tvGetCode.setTextColor(getResources().getColor(R.color.textBlackB3));
                            countDownTimer.start();
                            tvGetCode.setClickable(false);
                            hasGetCode = true;
                        }
                    }
                });
    }

    private void apiResetPhone() {
        if (!FormCheckUtil.checkPhone(etPhone.getText().toString().trim())) {
            showToast("请输入正确的手机号哦");
            return;
        }
        if (!FormCheckUtil.checkCode(etCode.getText().toString().trim())) {
            showToast("请输入正确的验证码哦");
            return;
        }
        // This check runs last, so a malformed phone or code is reported before the missing-code
        // prompt.
        if (!hasGetCode) {
            showToast("请先获取验证码哦");
            return;
        }

        api().resetPhone(Config.Token,
                etPhone.getText().toString().trim(), etCode.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        // The server message is always shown, and only code 1 closes the screen.
                        showToast(baseJsonBean.getMsg());
                        if (baseJsonBean.getCode() == 1) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Runs 60 seconds with one-second ticks. Each tick shows the whole seconds left using integer
     * division, e.g. 58,990 ms shows 58. onFinish restores the theme color and the retry text, and
     * makes the button clickable again.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setText("已发送（" + millisUntilFinished / 1000 + "）");
        }

        @Override
        public void onFinish() {
            tvGetCode.setTextColor(getResources().getColor(R.color.textTheme));
            tvGetCode.setText("重新获取");
            tvGetCode.setClickable(true);
        }
    };
}
