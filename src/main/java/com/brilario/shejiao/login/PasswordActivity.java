/*
 * Signs a user in with the phone number from the launching intent and a typed password, then
 * routes them according to how complete their profile is. loginWithPassword stores the returned
 * tokens and profile fields in both SharedPreferenceUtil and Config, and only then calls
 * checkUserInfo, which sends Config.Token. When login succeeds, the loading dialog stays up across
 * both requests and is closed when checkUserInfo answers. The other clicks toggle password
 * visibility or open the code-login, policy and agreement screens.
 */
package com.brilario.shejiao.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.login.bean.LoginBean;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.ActivityControl;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.SharedPreferenceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PasswordActivity extends BasePBActivity {


    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_visible)
    ImageView ivVisible;
    @BindView(R.id.btn)
    TextView btn;
    /**
     * Whether the password currently shows as plain text; the eye icon and the input type are
     * flipped together with it.
     */
    private boolean ShowPassword = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Joins the ActivityControl registry, which checkUserInfo closes with closeAll once the
        // main screen opens.
        ActivityControl.getInstance().add(this);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button shows only for six or more characters, so login cannot start
                // with a shorter password.
                if (s.toString().length() >= 6) {
                    btn.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.btn, R.id.tv_policy, R.id.iv_visible, R.id.tv_code_login, R.id.tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                loginWithPassword();
                break;
            case R.id.tv_policy:
                goActivity(PolicyActivity.class);
                break;
            case R.id.iv_visible:
                if (ShowPassword) {
                    ivVisible.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_login_eyeclose));
                    // Masked mode: text class plus the password variation. The next step restores
                    // the cursor to the end after the type change.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPassword.setSelection(etPassword.getText().length());//设置光标值末尾
                    ShowPassword = false;
                } else {
                    ivVisible.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_login_eyeopen));
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    etPassword.setSelection(etPassword.getText().length());//设置光标值末尾
                    ShowPassword = true;
                }
                break;
            case R.id.tv_code_login:
                Intent intent = new Intent(PasswordActivity.this, LoginCodeActivity.class);
                // Forwards the same phone number and type 1 to the code-login screen.
                intent.putExtra("phone", getIntent().getStringExtra("phone"));
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_agreement:
                goActivity(AgreementActivity.class);
                break;
        }
    }

    //密码登录
    private void loginWithPassword() {
        showLoadingDialog("正在登录");
        // The phone number comes from the launching intent; the password is sent exactly as typed.
        api().loginPhoneWithPassword(getIntent().getStringExtra("phone"), etPassword.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<LoginBean>() {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        // Each value is written to preferences for later launches and to Config
                        // for the running process. Config.Token must be set before checkUserInfo
                        // runs, because that call sends it.
                        if (loginBean.getCode() == 1) {
                            //融云token
                            SharedPreferenceUtil.put(mContext, "RongYun_TOKEN", loginBean.getData().getUserinfo().getRong_token());
                            Config.R_Token = loginBean.getData().getUserinfo().getRong_token();
                            DebugLog.e("code==R_Token");
                            //用户token
                            SharedPreferenceUtil.put(mContext, "TOKEN", loginBean.getData().getUserinfo().getToken());
                            Config.Token = loginBean.getData().getUserinfo().getToken();
                            DebugLog.e("code==Token");
                            //用户ID
                            SharedPreferenceUtil.put(mContext, "UID", loginBean.getData().getUserinfo().getId());
                            Config.UID = loginBean.getData().getUserinfo().getId();
                            //用户顺序ID
                            SharedPreferenceUtil.put(mContext, "USER_ID", loginBean.getData().getUserinfo().getUser_id());
                            Config.USER_ID = loginBean.getData().getUserinfo().getUser_id();
                            //用户昵称
                            SharedPreferenceUtil.put(mContext, "NICKNAME", loginBean.getData().getUserinfo().getNickname());
                            Config.NICKNAME = loginBean.getData().getUserinfo().getNickname();
                            //用户头像
                            SharedPreferenceUtil.put(mContext, "AVATAR", loginBean.getData().getUserinfo().getAvatar());
                            Config.AVATAR = loginBean.getData().getUserinfo().getAvatar();
                            //手机号
                            SharedPreferenceUtil.put(mContext, "phone", getIntent().getStringExtra("phone"));
                            // The loading dialog stays open here; checkUserInfo closes it.
                            checkUserInfo();
                        } else {
                            // A rejected login closes the dialog and shows the server message,
                            // leaving the user free to retry.
                            WaitDialog.dismiss();
                            showToast(loginBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network failure only closes the dialog; the user stays on this screen.
                        dismissLoadingDialog();
                    }
                });
    }

    //验证用户信息是否完善
    private void checkUserInfo() {
        api().userPan(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        WaitDialog.dismiss();
                        // Codes 11–14 each send the user to the matching profile step; the inline
                        // comments name the missing item. Code 1 opens the main screen and then
                        // calls closeAll on the registry this screen joined in initView. Any other
                        // code only closes the dialog and leaves the user here.
                        switch (baseBean.getCode()) {
                            case 11://11.头像问题，
                                goActivity(SetHeaderActivity.class);
                                break;
                            case 12://12性格问题
                                goActivity(MyCharacterActivity.class);
                                break;
                            case 13://13兴趣问题
                                goActivity(MyHobbyActivity.class);
                                break;
                            case 14://14身份问题
                                goActivity(IdentityActivity.class);
                                break;
                            case 1:
                                goActivity(MainActivity.class);
                                ActivityControl.getInstance().closeAll();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }


}
