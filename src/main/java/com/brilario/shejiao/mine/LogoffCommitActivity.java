/*
 * Confirms an account cancellation with a phone number and an SMS code. Sending a code checks the
 * phone field and calls faCode; on code 1 it starts a 60-second countdown that blocks the send
 * button and moves focus to the code field. Submitting checks both fields and then shows a warning
 * dialog. Only that dialog's positive button calls commitLogoff, with the token, the option id
 * passed in under "id", the phone and the code. A code-1 reply opens a notice dialog, and the
 * timer is kept in a field so onDestroy can cancel it.
 */
package com.brilario.shejiao.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.brilario.shejiao.view.dialog.SimplePromptDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LogoffCommitActivity extends BasePBActivity {

    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    /**
     * Null until the first successful code request; each later success replaces it with a new
     * timer.
     */
    TimeCount timeCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logoff_commit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        int logoffId = bundle.getInt("id");
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any pending ticks from updating tvSendCode after the activity is
        // destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_send_code, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send_code:
                // The number is checked before any request is sent; an invalid one only produces a
                // toast.
                if (FormCheckUtil.checkPhone(etPhone.getText().toString())) {
                    apiGetCode();
                }else {
                    showToast("请输入正确的手机号");
                }
                break;
            case R.id.btn_commit:
                // The phone is checked before the code, so when both are wrong only the phone
                // message appears.
                if (FormCheckUtil.checkPhone(etPhone.getText().toString())) {
                    if (FormCheckUtil.checkCode(etCode.getText().toString())) {
                        // Sends nothing yet; it first opens the confirmation dialog, and the
                        // request goes out only from its positive button.
                        logoffCommit();
                    }else {
                        showToast("请输入正确的验证码");
                    }
                }else {
                    showToast("请输入正确的手机号不正确");
                }
                break;
        }
    }

    private void apiGetCode() {
        api().faCode(etPhone.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<FaCodeBean>() {
                    @Override
                    public void onNext(FaCodeBean faCodeBean) {
                        // The server message is shown in both branches; only code 1 starts the
                        // countdown.
                        if (faCodeBean.getCode() == 1) {
                            showToast(faCodeBean.getMsg());
                            startTimeCount();
                        }else {
                            showToast(faCodeBean.getMsg());
                        }
                    }
                });
    }

    private void apiLogoff() {
        // The option id is read from the bundle here, the value LogoffActivity stored under "id".
        api().commitLogoff(
                Config.Token,
                bundle.getInt("id"),
                etPhone.getText().toString(),
                etCode.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        // On failure the server message is shown and the screen stays open so the
                        // user can try again.
                        if (baseJsonBean.getCode() == 1) {
                            logoffComplete();
                        }else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Countdown that shows the remaining seconds on the send button and makes the button clickable
     * again when it ends.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished){
            // Integer division truncates, so with 59,600 ms left the label shows 59.
            tvSendCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            tvSendCode.setTextColor(getResources().getColor(R.color.textMenu));
        }

        @Override
        public void onFinish(){
            tvSendCode.setText("重新获取");
            // Reverses the setClickable(false) done in startTimeCount.
            tvSendCode.setClickable(true);
            tvSendCode.setTextColor(getResources().getColor(R.color.textTheme));
        }

    }

    private void startTimeCount() {
        // 60 * 1000 ms in total with a tick every 1000 ms gives about 60 label updates.
        timeCount = new TimeCount(60 * 1000, 1000);
        timeCount.start();
        // Blocks further code requests until onFinish makes the button clickable again.
        tvSendCode.setClickable(false);
        // One second later, focus and the soft keyboard move to the code field; posting through
        // etCode runs this on the main thread.
        etCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                etCode.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(etCode, 0);
                }
            }
        },1000);
    }

    private void logoffCommit() {
        new SimplePromptDialog(mContext, R.style.custom_dialog2)
                .setEditTextVisible(false)
                .setTitleText("警告")
                .setContentText("1.注销后，该账号的所有信息将被清除且无法回复，请谨慎操作；\n\n" +
                        "2.注销成功以后，改手机号可以重新注册，生成账号为一个全新账号，不包含账号信息任何信息")
                .setPositionButtonBackground(R.drawable.btn_dialog_positive_warn)
                .setOnDialogClickListener(new SimplePromptDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(SimplePromptDialog dialog, String inputText) {
                        // The request is sent before the dialog closes; its reply arrives later on
                        // the main thread.
                        apiLogoff();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(SimplePromptDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void logoffComplete() {
        // Uses the default dialog style, unlike the warning dialog, and hides the negative button,
        // so the positive button is the only way to close it.
        new SimplePromptDialog(mContext)
                .setEditTextVisible(false)
                .setTitleText("确认注销")
                .setContentText("您的账号已注销申请，账号将在7日内完成注销")
                .setNegativeButtonVisible(false)
                .setPositionButtonBackground(R.drawable.btn_dialog_positive_warn)
                .setOnDialogClickListener(new SimplePromptDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(SimplePromptDialog dialog, String inputText) {
                        // Only closes the dialog; the activity stays open.
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(SimplePromptDialog dialog) {
                    }
                })
                .show();
    }
}
