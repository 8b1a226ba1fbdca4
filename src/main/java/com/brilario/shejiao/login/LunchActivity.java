/*
 * Splash screen that routes the app after a three-second delay. If a stored TOKEN exists, it loads
 * the session values that LoginCodeActivity saved into Config and opens MainActivity; otherwise it
 * opens LoginActivity. It finishes itself on both paths.
 */
package com.brilario.shejiao.login;

import android.content.Intent;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.SharedPreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

@Layout(R.layout.activity_lunch)
public class LunchActivity extends BaseActivity {
    /**
     * Created in initView and cancelled in onDestroy.
     */
    private Timer timer;
    @Override
    protected void initView() {
        // An intent with the brought-to-front flag means this screen was reopened on an existing
        // task, so it finishes at once without scheduling the timer.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread. An empty or missing TOKEN counts as signed out.
                String mobile = SharedPreferenceUtil.get(LunchActivity.this, "TOKEN", "").toString();
                DebugLog.e("2vredf===");
                if (mobile.length()>0) {
                    Config.R_Token = SharedPreferenceUtil.get(LunchActivity.this, "RongYun_TOKEN", "").toString();
                    DebugLog.e("lun==R_Token");
                    Config.Token = SharedPreferenceUtil.get(LunchActivity.this, "TOKEN", "").toString();
                    DebugLog.e("code==Token");
                    // Stored as ints and cast back to Integer, with 0 when the key is absent.
                    Config.UID = (Integer) SharedPreferenceUtil.get(LunchActivity.this, "UID", 0);
                    Config.USER_ID = (Integer) SharedPreferenceUtil.get(LunchActivity.this, "USER_ID", 0);
                    Config.NICKNAME = SharedPreferenceUtil.get(LunchActivity.this, "NICKNAME", "").toString();
                    Config.AVATAR = SharedPreferenceUtil.get(LunchActivity.this, "AVATAR", "").toString();
                    Intent intent = new Intent(LunchActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(LunchActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        // Delay of 3000 ms before routing.
        timer.schedule(timerTask,3000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer drops the pending task, so no new screen opens after this one is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }
}
