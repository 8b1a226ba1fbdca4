/*
 * Takes a phone number, prefilled from the saved "phone" preference, checks it with FormCheckUtil
 * and asks loginMobil whether it is registered, then opens PasswordActivity or LoginCodeActivity
 * with the number attached. A TextWatcher keeps the clear icon and the button in step with the
 * text. On the first start initEvent shows the agreement popup through a post to the view and
 * records that in ISFIRST.
 */
package com.brilario.shejiao.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.ActivityControl;
import com.brilario.shejiao.util.AgreementPopupWindow;
import com.brilario.shejiao.util.FormCheckUtil;
import com.brilario.shejiao.util.KeyBoardUtils;
import com.brilario.shejiao.util.SharedPreferenceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Phone entry. loginMobil tells whether the number is registered: a registered number goes on to
 * the password login, a new one to the SMS code sign-up (type 0).
 */
public class LoginActivity extends BasePBActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.btn)
    TextView btn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // closed with the other sign-in screens once the main screen is reached
        ActivityControl.getInstance().add(this);
        // Fires on every edit, including the setText calls below and the one from the clear
        // button.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Enables only at exactly 11 characters once the ends are trimmed, e.g.
                // "12345678901 " counts 11; checkPhone still runs its own format check on tap.
                btn.setEnabled(s.toString().trim().length() == 11);
            }
        });
        // the number of the last login is kept across logout
        etPhone.setText(SharedPreferenceUtil.get(this, "phone", "").toString());
        // Puts the cursor after the prefilled number.
        etPhone.setSelection(etPhone.getText().length());
        // Same rules as the watcher, applied to the prefilled text.
        btn.setEnabled(etPhone.getText().toString().trim().length() == 11);
        ivClear.setVisibility(etPhone.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initEvent() {
        // the user agreement and privacy policy are shown once, on the first start
        if ("1".equals(SharedPreferenceUtil.get(this, "ISFIRST", "1").toString())) {
            // Posted to the view so the popup is shown after the current setup step;
            // showAtLocation needs the anchor's window token, which may not exist yet here.
            etPhone.post(new Runnable() {
                @Override
                public void run() {
                    // If the screen is closing before the task runs, no popup is shown and ISFIRST
                    // stays "1", so it is tried again on the next start.
                    if (!isFinishing()) {
                        new AgreementPopupWindow(LoginActivity.this)
                                .showAtLocation(etPhone, Gravity.CENTER, 0, 0);
                        SharedPreferenceUtil.put(LoginActivity.this, "ISFIRST", "0");
                    }
                }
            });
        }
    }

    @OnClick({R.id.btn, R.id.iv_clear, R.id.tv_agreement, R.id.tv_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                checkPhone();
                break;
            case R.id.iv_clear:
                // Goes through the watcher, which hides the icon and disables the button.
                etPhone.setText("");
                break;
            case R.id.tv_agreement:
                goActivity(AgreementActivity.class);
                break;
            case R.id.tv_policy:
                goActivity(PolicyActivity.class);
                break;
        }
    }

    private void checkPhone() {
        // Final so the callback can use it; the number routed on is the one checked here, even if
        // the field changes during the request.
        final String phone = etPhone.getText().toString().trim();
        if (!FormCheckUtil.checkPhone(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        KeyBoardUtils.closeKeybord(etPhone, this);
        showLoadingDialog("");
        api().loginMobil(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        dismissLoadingDialog();
                        Intent intent;
                        if (baseBean.getCode() == 1) {
                            // registered: log in with the password
                            intent = new Intent(LoginActivity.this, PasswordActivity.class);
                        } else {
                            // new number: verify it by SMS code, then set a password
                            intent = new Intent(LoginActivity.this, LoginCodeActivity.class);
                            // Only the sign-up branch sets type; PasswordActivity receives just
                            // the phone.
                            intent.putExtra("type", 0);
                        }
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only closes the dialog; the user stays on this screen
                        // and can tap again.
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }
}
