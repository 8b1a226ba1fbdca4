/*
 * Starts a private IM chat with the user whose id and name arrive as intent extras, then closes
 * itself. If a non-empty header extra is given, that avatar is written into the IM user cache and
 * the chat opens at once. Otherwise the user profile is fetched first and its avatar2 is cached.
 */
package com.brilario.shejiao.chat;

import android.net.Uri;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.model.UserInfoModel;
import com.brilario.shejiao.util.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

@Layout(R.layout.activity_main1)
public class ToChartActivity extends BaseActivity{
    String id="";
    String name="";
    @Override
    protected void initView() {
        id=getIntent().getStringExtra("id");
        name=getIntent().getStringExtra("name");
        String header=getIntent().getStringExtra("header");
        // Both paths call refreshUserInfoCache before startPrivateChat, so the chat opens with the
        // name and avatar already cached.
        if (header!=null&&header.length()!=0){
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(id, name, Uri.parse(header)));
            DebugLog.e("看发送者信息=没头像=="+"tuisong==="+id+name+header);
            RongIM.getInstance().startPrivateChat(this, id, name);
            finish();
        }else {
            // Integer.valueOf throws NumberFormatException if the id extra is not numeric.
            getUserInfo(Integer.valueOf(id));
        }


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {

    }

    private void getUserInfo(int user_id) {
        Api().getUserInfo(Config.Token, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<UserInfoModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<UserInfoModel> userInfoModelBaseJsonBean) {
                        // Only code 1 opens the chat and finishes; other codes leave this screen
                        // open.
                        if (userInfoModelBaseJsonBean.getCode() == 1) {

                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(id, name, Uri.parse(userInfoModelBaseJsonBean.getData().getAvatar2())));
                            DebugLog.e("看发送者信息=="+"tuisong==="+id+name+userInfoModelBaseJsonBean.getData().getAvatar2());
                            RongIM.getInstance().startPrivateChat(ToChartActivity.this, id, name);
                            finish();

                        }
                    }
                });
    }
}
