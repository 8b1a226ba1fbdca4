/*
 * Lets a user set a password for the phone number passed in the launching intent under "phone",
 * then registers that account. The submit button appears only while the text is 6 to 16 characters
 * long. On success it saves the returned session values to shared preferences and to Config
 * statics, sets up the RongIM user info provider and opens SetHeaderActivity. For other result
 * codes with a saved token, it asks the server which setup step is still open and routes there.
 * The activity adds itself to ActivityControl, whose closeAll is called once MainActivity is
 * reached.
 */
package com.brilario.shejiao.login;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.InstantViews;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.base.instant.click.ClickView;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.login.bean.LoginBean;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.ActivityControl;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.SharedPreferenceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

@Layout(R.layout.activity_setting_password)
public class SetPasswordActivity extends BaseActivity {

    @InstantViews(R.id.iv_back)
    ImageView iv_back;
    @InstantViews(R.id.et_password)
    EditText et_password;
    @InstantViews(R.id.iv_clear)
    ImageView iv_clear;
    @InstantViews(R.id.btn)
    TextView btn;

    @Override
    protected void initView() {
        // Adds this screen to the shared ActivityControl instance; checkUserInfo calls closeAll on
        // that same instance after opening MainActivity.
        ActivityControl.getInstance().add(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {
        // The watcher drives the visibility of the clear icon and the submit button from the
        // current text, so the button can only be tapped with a length in range.
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, "abc" (3) shows the clear icon but hides the button, "abcdef" (6)
                // shows both, and 17 characters hides the button again.
                if (s.toString().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);

                    // The accepted length range is 6 through 16 inclusive.
                    if (s.toString().length() >= 6 && s.toString().length() < 17){
                        btn.setVisibility(View.VISIBLE);
                    }else {
                        btn.setVisibility(View.GONE);
                    }

                } else {
                    // Empty text hides both the clear icon and the button.
                    iv_clear.setVisibility(View.GONE);
                    btn.setVisibility(View.GONE);
                }
            }
        });
    }

    @ClickView({R.id.iv_back, R.id.iv_clear, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                // Setting empty text fires afterTextChanged, which then hides the clear icon and
                // the button.
                et_password.setText("");
                break;
            case R.id.btn:
                register();
                break;
        }
    }

    /**
     * Sends the phone from the intent extra and the typed password. If the extra is absent,
     * getStringExtra gives null and that null is sent.
     */
    public void register() {
        // The wait dialog is dismissed in both onNext and onError, so every outcome closes it.
        WaitDialog.show(this, "请稍后...");
        // The request runs on the io scheduler and the result comes back on the main thread, so
        // the callbacks can update views and start activities.
        Api().register(getIntent().getStringExtra("phone"), et_password.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<LoginBean>() {
                    @Override
                    public void onNext(LoginBean dcwjEntity) {
                        WaitDialog.dismiss();
                        // Code 1 means registration succeeded.
                        if (dcwjEntity.getCode() == 1) {
                            // Each value from the response is stored through SharedPreferenceUtil
                            // under a fixed key and also copied into the matching Config field.
                            // checkUserInfo later reads Config.Token.
                            SharedPreferenceUtil.put(SetPasswordActivity.this, "RongYun_TOKEN", dcwjEntity.getData().getUserinfo().getRong_token());
                            Config.R_Token = dcwjEntity.getData().getUserinfo().getRong_token();
                            DebugLog.e("setP==R_Token");

                            SharedPreferenceUtil.put(SetPasswordActivity.this, "TOKEN", dcwjEntity.getData().getUserinfo().getToken());
                            Config.Token = dcwjEntity.getData().getUserinfo().getToken();
                            DebugLog.e("setP==Token");

                            SharedPreferenceUtil.put(SetPasswordActivity.this, "UID", dcwjEntity.getData().getUserinfo().getId());
                            Config.UID = dcwjEntity.getData().getUserinfo().getId();

                            SharedPreferenceUtil.put(SetPasswordActivity.this, "USER_ID", dcwjEntity.getData().getUserinfo().getUser_id());
                            Config.USER_ID = dcwjEntity.getData().getUserinfo().getUser_id();

                            SharedPreferenceUtil.put(SetPasswordActivity.this, "NICKNAME", dcwjEntity.getData().getUserinfo().getNickname());
                            Config.NICKNAME = dcwjEntity.getData().getUserinfo().getNickname();

                            SharedPreferenceUtil.put(SetPasswordActivity.this, "AVATAR", dcwjEntity.getData().getUserinfo().getAvatar());
                            Config.AVATAR = dcwjEntity.getData().getUserinfo().getAvatar();

                            // The phone is taken from the intent, not from the response.
                            SharedPreferenceUtil.put(SetPasswordActivity.this, "phone", getIntent().getStringExtra("phone"));

                            // For the id of the user from this response, this provider returns
                            // that user; any other id gets null.
                            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                @Override
                                public UserInfo getUserInfo(String s) {
                                    if (dcwjEntity.getData().getUserinfo() != null) {
                                        DebugLog.e("1lil===" + dcwjEntity.getData().getUserinfo().getNickname());
                                        DebugLog.e("2lil===" + dcwjEntity.getData().getUserinfo().getUser_id());
                                        DebugLog.e("3lil===" + dcwjEntity.getData().getUserinfo().getAvatar());
                                    }

                                    // Both ids are compared as strings. A user id of 42 becomes
                                    // "42" and matches a request for "42".
                                    if (!String.valueOf(dcwjEntity.getData().getUserinfo().getUser_id()).equals(s)) {
                                        return null;
                                    }

                                    UserInfo userInfo = new UserInfo(
                                            String.valueOf(dcwjEntity.getData().getUserinfo().getUser_id()),
                                            dcwjEntity.getData().getUserinfo().getNickname(),
                                            Uri.parse(dcwjEntity.getData().getUserinfo().getAvatar()));
                                    return userInfo;
                                }
                            }, true);

                            // Setup continues at the avatar step, and this activity stays on the
                            // back stack.
                            Intent intent = new Intent(SetPasswordActivity.this, SetHeaderActivity.class);
                            startActivity(intent);

                        } else if (dcwjEntity.getCode() == 0) {
                            // Code 0 shows the server message.
                            Toast.makeText(SetPasswordActivity.this, dcwjEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other code checks for a saved token, and Config.Token must be
                            // non-null here. A non-empty token sends the user to the setup step
                            // the server reports; an empty one shows the message.
                            if (!Config.Token.isEmpty()) {
                                checkUserInfo();
                            } else {
                                Toast.makeText(SetPasswordActivity.this, dcwjEntity.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base OnResponse handles the error first, then the wait dialog is
                        // closed.
                        super.onError(e);
                        WaitDialog.dismiss();
                    }
                });

    }

    /*
     * 11:没有上传头像
     * 12:没有完善资料
     * 13:没有选择爱好
     * 14:没有选择身份
     * 1 进入主页
     */
    private void checkUserInfo() {
        // Sends the stored token and routes by the returned code. Codes other than 1 and 11 to 14
        // do nothing. There is no onError override here, so failures go only to OnResponse's
        // default handling.
        Api().userPan(Config.Token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        switch (baseBean.getCode()) {
                            case 11:
                                goActivity(SetHeaderActivity.class);
                                break;
                            case 12:
                                goActivity(MyCharacterActivity.class);
                                break;
                            case 13:
                                goActivity(MyHobbyActivity.class);
                                break;
                            case 14:
                                goActivity(IdentityActivity.class);
                                break;
                            case 1:
                                goActivity(MainActivity.class);
                                // The main screen is started first, then every activity registered
                                // with ActivityControl is closed.
                                ActivityControl.getInstance().closeAll();
                                break;
                        }

                    }
                });
    }
}
