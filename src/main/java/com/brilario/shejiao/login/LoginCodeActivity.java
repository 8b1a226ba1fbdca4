/*
 * Runs the verification-code step of sign-in for the phone number in the "phone" extra, with one
 * character per EditText across five boxes. initView starts a 60-second resend countdown and
 * focuses the first box, and initData asks the server to send a code. The watchers set up in
 * setEvent move focus between boxes and recolor each underline view, then call checkBtn, which
 * acts once all five boxes hold a character. For type 1 it logs in through loginMobil, which
 * stores the session in SharedPreferenceUtil and Config before checkUserInfo picks the next
 * screen; other types verify through checkCode.
 */
package com.brilario.shejiao.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.InstantViews;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.base.instant.click.ClickView;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.login.bean.FaCodeBean;
import com.brilario.shejiao.login.bean.LoginBean;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.ActivityControl;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.KeyBoardUtils;
import com.brilario.shejiao.util.SharedPreferenceUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@Layout(R.layout.activity_login_code)
public class LoginCodeActivity extends BaseActivity {

    @InstantViews(R.id.tv_phone)
    TextView tv_phone;
    @InstantViews(R.id.tv_resend)
    TextView tv_resend;
    @InstantViews(R.id.et_code1)
    EditText et_code1;
    @InstantViews(R.id.et_code2)
    EditText et_code2;
    @InstantViews(R.id.et_code3)
    EditText et_code3;
    @InstantViews(R.id.et_code4)
    EditText et_code4;
    @InstantViews(R.id.et_code5)
    EditText et_code5;
    @InstantViews(R.id.v_code1)
    View v_code1;
    @InstantViews(R.id.v_code2)
    View v_code2;
    @InstantViews(R.id.v_code3)
    View v_code3;
    @InstantViews(R.id.v_code4)
    View v_code4;
    @InstantViews(R.id.v_code5)
    View v_code5;
    @InstantViews(R.id.btn)
    TextView btn;
    /**
     * Overwritten in initView from the "type" extra, which defaults to 1, so a missing extra
     * selects the login path.
     */
    private int type = 0;
    /**
     * Holds the last response whose code was 1, set in loginMobil before its fields are copied
     * out.
     */
    LoginBean mLoginBean;
    @Override
    protected void initView() {
        // Registers with ActivityControl so that closeAll, called after a successful login, also
        // finishes this screen.
        ActivityControl.getInstance().add(this);
        type = getIntent().getIntExtra("type",1);
        // 60000 ms total with 1000 ms ticks; onTick rewrites tv_resend each second and onFinish
        // shows btn.
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();
        tv_phone.setText("已发送验证码至"+getIntent().getStringExtra("phone"));
        // Waits one second, then focuses the first box and asks the input method to show the
        // keyboard; the manager can be null, so it is checked first.
        et_code1.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_code1.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm!=null){
                    imm.showSoftInput(et_code1,0);
                }
            }
        },1000);
    }

    @Override
    protected void initData() {
        // Each start of this screen sends one code request for the phone extra.
        faCode();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so onTick and onFinish stop writing to the views of a destroyed
        // activity.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void setEvent() {
        // Each box keeps at most one character and hands any overflow to the next box. The setText
        // calls below fire this same watcher again with one character, and the watcher of the next
        // box runs its own step. Example: fast typing leaves "73" in box 1, so box 1 becomes "7",
        // box 2 gets "3", and the watcher of box 2 moves focus on to box 3.
        et_code1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A filled box gets underline color #32D4EB and an empty one #26191833, which
                // parseColor reads as AARRGGBB.
                if (s.toString().length()>0){
                    // Puts the caret after the single character; the length check above makes
                    // index 1 valid.
                    et_code1.setSelection(1);
                    if (s.toString().length()>1){
                        et_code1.setText(s.toString().substring(0,1));
                        et_code2.setText(s.toString().substring(1,2));
                    }
                    v_code1.setBackgroundColor(Color.parseColor("#32D4EB"));
                    et_code2.requestFocus();
                }else {
                    v_code1.setBackgroundColor(Color.parseColor("#26191833"));
                }
                checkBtn();
            }
        });
        et_code2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length()>0){
                    et_code2.setSelection(1);
                    if (s.toString().length()>1){
                        et_code2.setText(s.toString().substring(0,1));
                        et_code3.setText(s.toString().substring(1,2));
                    }

                    v_code2.setBackgroundColor(Color.parseColor("#32D4EB"));
                    et_code3.requestFocus();
                }else {
                    // Emptying box 2 sends focus back to box 1; boxes 3 to 5 do the same toward
                    // their previous box.
                    et_code1.requestFocus();
                    v_code2.setBackgroundColor(Color.parseColor("#26191833"));
                }
                checkBtn();
            }
        });
        et_code3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                DebugLog.e("dfdfdfdfdfdcc===="+s.toString());
                if (s.toString().length()>0){
                    et_code3.setSelection(1);
                    if (s.toString().length()>1){
                        et_code3.setText(s.toString().substring(0,1));
                        et_code4.setText(s.toString().substring(1,2));
                    }
                    v_code3.setBackgroundColor(Color.parseColor("#32D4EB"));
                    et_code4.requestFocus();
                }else {
                    et_code2.requestFocus();
                    v_code3.setBackgroundColor(Color.parseColor("#26191833"));
                }
                checkBtn();
            }
        });
        et_code4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length()>0){
                    et_code4.setSelection(1);
                    // Unlike boxes 1 to 3, this branch returns early. The nested call fired by
                    // setText on et_code4 already colors the underline, moves focus to box 5 and
                    // runs checkBtn.
                    if (s.toString().length()>1){
                        et_code4.setText(s.toString().substring(0,1));
                        et_code5.setText(s.toString().substring(1,2));
                        return;
                    }
                    v_code4.setBackgroundColor(Color.parseColor("#32D4EB"));
                    et_code5.requestFocus();
                }else {
                    et_code3.requestFocus();
                    v_code4.setBackgroundColor(Color.parseColor("#26191833"));
                }
                checkBtn();
            }
        });
        et_code5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length()>0){
                    et_code5.setSelection(1);
                    // Box 5 has no next box, so the extra character is dropped; the nested call
                    // from setText does the coloring and checkBtn.
                    if (s.toString().length()>1){
                        et_code5.setText(s.toString().substring(0,1));
                        return;
                    }
                    v_code5.setBackgroundColor(Color.parseColor("#32D4EB"));
                }else {
                    et_code4.requestFocus();
                    v_code5.setBackgroundColor(Color.parseColor("#26191833"));
                }
                checkBtn();
            }
        });
        // Delete on an already empty box changes no text, so no watcher fires; this listener moves
        // focus and the caret to the end of the previous box instead. Returning false lets the key
        // event continue with its normal handling.
        et_code5.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode==KeyEvent.KEYCODE_DEL && et_code5.getText().toString().length()==0){
                    et_code4.requestFocus();
                    et_code4.setSelection(et_code4.getText().length());
                    v_code5.setBackgroundColor(Color.parseColor("#26191833"));
                }
                return false;
            }
        });
        et_code4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode==KeyEvent.KEYCODE_DEL && et_code4.getText().toString().length()==0){
                    et_code3.requestFocus();
                    et_code3.setSelection(et_code3.getText().length());
                    v_code4.setBackgroundColor(Color.parseColor("#26191833"));
                }
                return false;
            }
        });
        et_code3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode==KeyEvent.KEYCODE_DEL && et_code3.getText().toString().length()==0){
                    et_code2.requestFocus();
                    et_code2.setSelection(et_code2.getText().length());
                    v_code3.setBackgroundColor(Color.parseColor("#26191833"));
                }
                return false;
            }
        });
        et_code2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode==KeyEvent.KEYCODE_DEL && et_code2.getText().toString().length()==0){
                    et_code1.requestFocus();
                    et_code1.setSelection(et_code1.getText().length());
                    v_code2.setBackgroundColor(Color.parseColor("#26191833"));
                }
                return false;
            }
        });
    }
    /**
     * Runs after every watcher pass and does nothing until all five boxes are non-empty. Type 1
     * then goes straight to loginMobil, and any other type goes to checkCode.
     */
    private void checkBtn(){
        if (et_code1.getText().toString().length()>0&&
                et_code2.getText().toString().length()>0&&
                et_code3.getText().toString().length()>0&&
                et_code4.getText().toString().length()>0&&
                et_code5.getText().toString().length()>0){
            if (type==1){
                loginMobil();
            }else {
                checkCode();
            }

        }
    }
    /**
     * Created and started in initView, restarted by the resend click, and cancelled in onDestroy.
     */
    TimeCount timeCount;

    /**
     * btn becomes visible only in TimeCount.onFinish. A click hides the keyboard, requests a new
     * code, clears the boxes from 5 down to 1 (each clear resets its underline through the
     * watcher), returns focus to box 1, restarts the countdown and hides btn again.
     */
    @ClickView({R.id.btn})
    public void onViewClicked(View view) {
        hintKbTwo();
        switch (view.getId()) {
            case R.id.btn:
                faCode();
                et_code5.setText("");
                et_code4.setText("");
                et_code3.setText("");
                et_code2.setText("");
                et_code1.setText("");
                et_code1.requestFocus();
                timeCount.start();
                btn.setVisibility(View.GONE);
                break;

        }
    }
    /**
     * Closes the soft keyboard, using et_code1 as the anchor view.
     */
    public void hintKbTwo() {
        KeyBoardUtils.closeKeybord(et_code1, this);
    }
    /**
     * Works on the io scheduler and delivers on the main thread, so the Toast runs on the UI
     * thread; both branches show the server's message.
     */
    public void faCode() {
        Api().faCode(getIntent().getStringExtra("phone")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<FaCodeBean>() {
                    @Override
                    public void onNext(FaCodeBean registerBean) {
                        if (registerBean.getCode() == 1) {
                            Toast.makeText(LoginCodeActivity.this, registerBean.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginCodeActivity.this, registerBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Joins the five boxes in order into one code, for example "1","2","3","4","5" gives "12345".
     * A reply code other than 1 shows its message and stops. Type 0 opens SetPasswordActivity with
     * the same phone, type 1 calls loginMobil, and any other type does nothing.
     */
    public void checkCode() {
        Api().ckCode(getIntent().getStringExtra("phone"),et_code1.getText().toString()+
                et_code2.getText().toString()+
                et_code3.getText().toString()+
                et_code4.getText().toString()+
                et_code5.getText().toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<FaCodeBean>() {
                    @Override
                    public void onNext(FaCodeBean registerBean) {
                        if (registerBean.getCode() != 1) {
                            Toast.makeText(LoginCodeActivity.this, registerBean.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (type==1){
                            loginMobil();
                        }
                        if (type==0){
                            Intent intent = new Intent(LoginCodeActivity.this,SetPasswordActivity.class);
                            intent.putExtra("phone",getIntent().getStringExtra("phone"));
                            startActivity(intent);
                        }

                    }
                });
    }
    /**
     * Sends the phone and the joined five-box code. It uses a plain Observer whose onError and
     * onComplete are empty, so a failed request leaves the screen as it is.
     */
    public void loginMobil() {
        Api().loginPhone(getIntent().getStringExtra("phone"), et_code1.getText().toString()+
                et_code2.getText().toString()+
                et_code3.getText().toString()+
                et_code4.getText().toString()+
                et_code5.getText().toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginBean registerBean) {
                        // On code 1, each user field is written to preferences under a fixed key
                        // and mirrored into a Config field. LunchActivity reads these same keys
                        // back on its next start.
                        if (registerBean.getCode() == 1) {
                            mLoginBean = registerBean;
                            SharedPreferenceUtil.put(LoginCodeActivity.this, "RongYun_TOKEN", mLoginBean.getData().getUserinfo().getRong_token());
                            Config.R_Token = mLoginBean.getData().getUserinfo().getRong_token();
                            DebugLog.e("code==R_Token");
                            SharedPreferenceUtil.put(LoginCodeActivity.this, "TOKEN", mLoginBean.getData().getUserinfo().getToken());
                            Config.Token = mLoginBean.getData().getUserinfo().getToken();
                            DebugLog.e("code==Token");
                            SharedPreferenceUtil.put(LoginCodeActivity.this, "UID", mLoginBean.getData().getUserinfo().getId());
                            Config.UID = mLoginBean.getData().getUserinfo().getId();
                            SharedPreferenceUtil.put(LoginCodeActivity.this,"USER_ID",mLoginBean.getData().getUserinfo().getUser_id());
                            Config.USER_ID = mLoginBean.getData().getUserinfo().getUser_id();
                            SharedPreferenceUtil.put(LoginCodeActivity.this,"NICKNAME",mLoginBean.getData().getUserinfo().getNickname());
                            Config.NICKNAME = mLoginBean.getData().getUserinfo().getNickname();
                            SharedPreferenceUtil.put(LoginCodeActivity.this,"AVATAR",mLoginBean.getData().getUserinfo().getAvatar());
                            Config.AVATAR = mLoginBean.getData().getUserinfo().getAvatar();
                            // The phone goes only to preferences, with no Config counterpart.
                            SharedPreferenceUtil.put(LoginCodeActivity.this,"phone",getIntent().getStringExtra("phone"));
                            // Runs after Config.Token is set, because checkUserInfo sends that
                            // value.
                            checkUserInfo();
                        } else {
                            Toast.makeText(LoginCodeActivity.this, registerBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * 验证码倒计时
     */
    class TimeCount extends CountDownTimer {
        /**
         * Total duration and tick interval in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left, using integer division; for example, 45300 ms shows
            // 45.
            tv_resend.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            tv_resend.setText("重新获取");
            // Shows btn so the user can ask for another code once the countdown ends.
            btn.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Chooses the next screen from the server code. Code 1 opens MainActivity and closes every
     * activity registered with ActivityControl, including this one. Codes 11 to 14 each open one
     * of the named activities and leave this screen open, and any other code does nothing.
     */
    private void checkUserInfo(){
        Api().userPan(Config.Token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                switch (baseBean.getCode()){
                    case 1:
                        startActivity(new Intent(LoginCodeActivity.this, MainActivity.class));
                        ActivityControl.getInstance().closeAll();
                        break;

                    case 11:
                       startActivity(new Intent(LoginCodeActivity.this,SetHeaderActivity.class));
                        break;
                    case 12:
                        startActivity(new Intent(LoginCodeActivity.this,MyCharacterActivity.class));

                        break;
                    case 13:
                        startActivity(new Intent(LoginCodeActivity.this,MyHobbyActivity.class));
                        break;
                    case 14:
                        startActivity(new Intent(LoginCodeActivity.this,IdentityActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
