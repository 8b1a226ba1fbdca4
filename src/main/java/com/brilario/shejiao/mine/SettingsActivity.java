/*
 * Settings screen that sends each row tap to a sub-screen or dialog, lets the user enter an
 * invitation code once, and handles logout. On open it asks the server whether the account already
 * has a share code. If it does, the code replaces the hint text and the invitation row stops
 * taking taps. A code typed into the prompt dialog is posted and then the same query runs again,
 * so the row locks as soon as the server reports a code. Logout clears shared preferences except
 * three keys, ends the RongIM session and finishes with result code 99.
 */
package com.brilario.shejiao.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.coin.MyCoinActivity;
import com.brilario.shejiao.mine.bean.InvitationCodeBean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.SharedPreferenceUtil;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;
import com.brilario.shejiao.view.dialog.SimplePromptDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

public class SettingsActivity extends BasePBActivity {

    /**
     * Row that opens the invitation dialog; haveCode makes it unclickable once a share code
     * exists.
     */
    @BindView(R.id.vg_invite_code)
    LinearLayout vg_invite_code;//邀请码
    /**
     * Shows a hint until the server returns a share code, which then replaces the hint text.
     */
    @BindView(R.id.tv_invite_hint)
    TextView tv_invite_hint;//邀请码提示语

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The query runs when the view is built, so a row that already has a code is locked before
        // the user can tap it.
        haveCode();
    }

    @Override
    public void initEvent() {

    }

    /**
     * Only the ids listed here reach this method, and each one maps to exactly one branch; adding
     * a row needs both its id here and a case below.
     */
    @OnClick({R.id.vg_account, R.id.vg_tag, R.id.vg_black_list, R.id.vg_suggestion, R.id.vg_shiming,
            R.id.vg_about_us, R.id.vg_wallet, R.id.vg_logout, R.id.vg_invite_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vg_account:
                goActivity(AccountActivity.class);
                break;
            case R.id.vg_tag:
                goActivity(PersonalTagsActivity.class);
                break;
            case R.id.vg_black_list:
                goActivity(BlacklistActivity.class);
                break;
            case R.id.vg_suggestion:
                goActivity(SuggestionActivity.class);
                break;
            case R.id.vg_shiming:
                goActivity(RealNameIdentificationActivity.class);
                break;
            case R.id.vg_about_us:
                goActivity(AboutUsActivity.class);
                break;
            case R.id.vg_wallet:
                goActivity(MyCoinActivity.class);
                break;
            case R.id.vg_logout:
                showLogoutDialog();
                break;
            case R.id.vg_invite_code://邀请码
                showInviteDialog();
                break;
            default:
                break;
        }
    }

    //输入邀请码
    private void showInviteDialog() {
        // The dialog cannot be dismissed by tapping outside it, so it closes only through the
        // negative button or an accepted code.
        new SimplePromptDialog(mContext)
                .setTitleVisible(false)
                .setContentVisible(false)
                .setEditTextHint("请输入邀请码")
                .setDialogCancelable(false)
                .setOnDialogClickListener(new SimplePromptDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(SimplePromptDialog dialog, String editContent) {
                        dialog.setEditTextCheckHintVisible(true);
                        // Sends the typed code; the dialog closes once the server takes it, and
                        // the code state is queried again either way.
                        api().addCode(Config.Token, editContent).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new OnResponse<BaseJsonBean>() {
                                    @Override
                                    public void onNext(BaseJsonBean entity) {
                                        // Code 1 means the server accepted the code. Any other
                                        // code shows the server's message and leaves the dialog
                                        // open for another try.
                                        if (entity.getCode() == 1) {
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(SettingsActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        haveCode();
                                    }
                                });
                    }

                    @Override
                    public void onNegativeClick(SimplePromptDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 退出登录确认
     */
    private void showLogoutDialog() {
        // The logout layout must contain both btn_logout and btn_cancel, and both listeners are
        // attached before show().
        BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_logout)
                .setOnViewClickListener(R.id.btn_logout, new BottomCustomDialog.OnDialogViewClickListener() {
                    @Override
                    public void onViewClick(View v, BottomCustomDialog dialog) {
                        // 退出登录保留手机号
                        String phone = SharedPreferenceUtil.get(mContext,"phone","").toString();
                        // These values are read before clear() because clear wipes every key.
                        // Writing them back afterwards lets the phone number, the
                        // message-permission reminder flag and the first-launch flag survive
                        // logout. The reminder and first-launch flags default to "1" when they
                        // were never set.
                        String isRemindMessagePermission = SharedPreferenceUtil.get(mContext,"ISREMINDMESSAGEPERMISSION","1").toString();
                        String isFirst = SharedPreferenceUtil.get(mContext,"ISFIRST","1").toString();
                        SharedPreferenceUtil.clear(SettingsActivity.this);
                        SharedPreferenceUtil.put(mContext,"phone",phone);
                        SharedPreferenceUtil.put(mContext,"ISREMINDMESSAGEPERMISSION",isRemindMessagePermission);
                        SharedPreferenceUtil.put(mContext,"ISFIRST",isFirst);
                        // Ends the instant-messaging session as well, so the app is not left
                        // connected under the old account.
                        RongIM.getInstance().logout();
                        dialog.dismiss();
                        // Result 99 lets the launching screen tell a logout apart from a plain
                        // back press, which returns the default cancelled result.
                        setResult(99);
                        finish();
                    }
                })
                .setOnViewClickListener(R.id.btn_cancel, new BottomCustomDialog.OnDialogViewClickListener() {
                    @Override
                    public void onViewClick(View v, BottomCustomDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Only a reply with code 1 and a non-empty share_code changes the UI. An empty code leaves the
     * row tappable, and any other reply code shows the server message.
     */
    public void haveCode() {
        api().haveCode(Config.Token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<InvitationCodeBean>>() {
                    @Override
                    public void onNext(BaseJsonBean<InvitationCodeBean> entity) {
                        if (entity.getCode() == 1) {
                            if (entity.getData().getShare_code() != null && entity.getData().getShare_code().length() > 0) {
                                tv_invite_hint.setText(entity.getData().getShare_code());
                                // Locking the row stops onViewClicked from ever reaching
                                // showInviteDialog for this account again.
                                vg_invite_code.setClickable(false);
                            }
                        } else {
                            Toast.makeText(SettingsActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a network or parse failure the row keeps its current state, and any
                        // wait dialog is closed.
                        WaitDialog.dismiss();
                    }
                });
    }
}
