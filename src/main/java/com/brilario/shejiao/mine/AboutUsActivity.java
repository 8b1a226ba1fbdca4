/*
 * Shows the installed app version on screen and handles three rows. One row asks for confirmation
 * and then wipes the video, image and picker caches. The other two open the privacy policy and
 * user agreement screens. The layout id, view setup and event hook override the base activity.
 * ButterKnife binds the version text view and sends clicks on the three row ids to onViewClicked.
 */
package com.brilario.shejiao.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.tools.PictureFileUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.util.GlideCacheUtil;
import com.brilario.shejiao.view.dialog.SimplePromptDialog;

public class AboutUsActivity extends BasePBActivity {
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    public int getLayoutId() { return R.layout.activity_about_us; }

    /**
     * Prefixes whatever getVersion returns with "v". For example, a versionName of 1.2.0 shows as
     * v1.2.0, and when the lookup fails the fallback message appears after the "v" too.
     */
    @Override
    public void initView(Bundle savedInstanceState) { tvVersion.setText("v" + getVersion()); }

    @Override
    public void initEvent() {

    }

    /**
     * Only the three ids in the annotation are routed here. The default branch keeps the switch
     * total and does nothing.
     */
    @OnClick({R.id.vg_clear_cache, R.id.vg_privacy_policy, R.id.vg_user_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vg_clear_cache://清除缓存
                showClearCacheDialog();
                break;
            case R.id.vg_privacy_policy://隐私协议
                goActivity(PrivacyPolicyActivity.class);
                break;
            case R.id.vg_user_agreement://用户协议
                goActivity(UserAgreementActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up this app's own package in the PackageManager with flags 0 and returns its
     * versionName. Any exception, such as the package not being found, is printed and replaced by
     * a fixed message, so a lookup failure never reaches the caller.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "无法获取到版本号";
        }
    }

    //弹出清除缓存确认框
    private void showClearCacheDialog() {
        // The text field is hidden, so the positive callback ignores inputText. Only confirming
        // clears the caches and closes the dialog, and the negative callback adds no action of its
        // own.
        new SimplePromptDialog(mContext, R.style.custom_dialog2)
                .setEditTextVisible(false)
                .setTitleText("清除缓存？")
                .setOnDialogClickListener(new SimplePromptDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(SimplePromptDialog dialog, String inputText) {
                        clearCache();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(SimplePromptDialog dialog) {

                    }
                })
                .show();
    }

    //清除缓存
    private void clearCache() {
        //清除视频缓存
        GSYVideoManager.instance().clearAllDefaultCache(mContext);
        //清除图片缓存
        GlideCacheUtil.getInstance().clearImageAllCache(mContext);
        //清除图片和视频选择历史缓存
        PictureFileUtils.deleteAllCacheDirFile(mContext);
        // Shown once all three clear calls have returned.
        showToast("清除完成");
    }

}
