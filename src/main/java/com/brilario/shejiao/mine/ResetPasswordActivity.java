/*
 * Changes the account password. A tap on btn_ok checks the old, new and confirmation fields with
 * FormCheckUtil.checkPassword, then requires the new and confirmation entries to match exactly.
 * Only then does it call resetPassword with the token and all three strings. A response code of 1
 * shows a success toast and closes the screen; anything else shows the server message.
 */
package com.brilario.shejiao.mine;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.FormCheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ResetPasswordActivity extends BasePBActivity {

    @BindView(R.id.et_password_before)
    EditText etPasswordBefore;
    @BindView(R.id.et_password_after)
    EditText etPasswordAfter;
    @BindView(R.id.et_password_confirm)
    EditText etPasswordConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initEvent() {
    }


    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        // The text is not trimmed, so surrounding spaces count toward each check. If any one of
        // the three fails, the length prompt is shown and the match check never runs.
        if (FormCheckUtil.checkPassword(etPasswordBefore.getText().toString()) && FormCheckUtil.checkPassword(etPasswordAfter.getText().toString())
                && FormCheckUtil.checkPassword(etPasswordConfirm.getText().toString())) {
            // Plain string equality, so "abc123" and "abc123 " count as different.
            if (etPasswordAfter.getText().toString().equals(etPasswordConfirm.getText().toString())) {
                apiResetPassword();
            } else {
                showToast("输入不一致");
            }
        } else {
            showToast("请输入6-16位密码");
        }
    }

    private void apiResetPassword() {
        // The confirmation value is sent along with the new password, not just checked locally.
        api().resetPassword(Config.Token,
                etPasswordBefore.getText().toString(), etPasswordAfter.getText().toString(), etPasswordConfirm.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            showToast("修改成功");
                            finish();
                        } else {
                            showToast(baseJsonBean.getMsg());
                        }
                    }
                });
    }
}
