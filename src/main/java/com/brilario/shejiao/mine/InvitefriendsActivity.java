/*
 * Shows the user's invitation code and the points earned per share. The code can be copied to the
 * clipboard, and the invite button opens a bottom share sheet. initEvent calls getshareCode, which
 * requests the code on an IO thread and, when the response carries data, writes the code and the
 * points text on the main thread. onViewClicked routes the back, copy and invite clicks by view
 * id.
 */
package com.brilario.shejiao.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.login.bean.CodeBean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 邀请好友
 */
public class InvitefriendsActivity extends BasePBActivity  {
    @BindView(R.id.tv_title_bar_left)
    ImageView tvTitleBarLeft;
    @BindView(R.id.tv_Invitation_code)
    TextView tvInvitationCode;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.btn_invitation)
    Button btnInvitation;
    /**
     * Filled with the share points followed by the points suffix.
     */
    @BindView(R.id.tv_score)
    TextView tv_score;//积分值
    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initEvent() {
        getshareCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds this activity's annotated fields and onViewClicked to the views of its layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_title_bar_left, R.id.tv_copy, R.id.btn_invitation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_bar_left:
                finish();
                break;
            case R.id.tv_copy:
                showToast("复制成功");
                // 得到剪贴板管理器
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever text the code view currently shows, with surrounding whitespace
                // trimmed. Before the response arrives, that is the text set in the layout.
                ClipData mClipData = ClipData.newPlainText("Label",tvInvitationCode.getText().toString().trim());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                break;
            case R.id.btn_invitation:
                openShareDialog();
                break;
        }
    }


    private void openShareDialog() {
        // Each registered button closes the sheet it was tapped in, using the dialog passed to its
        // callback.
        BottomCustomDialog.showCustomDialog(mContext, R.layout.dialog_share)
                .setOnViewClickListener(R.id.widget_share_wx, new BottomCustomDialog.OnDialogViewClickListener() {
                    @Override
                    public void onViewClick(View view, BottomCustomDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setOnViewClickListener(R.id.widget_share_wxPyq, new BottomCustomDialog.OnDialogViewClickListener() {
                    @Override
                    public void onViewClick(View view, BottomCustomDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }
    private void getshareCode() {
        api().shareCode(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<CodeBean>() {
                    @Override
                    public void onNext(CodeBean codeBean) {
                        // Unlike the other screens there is no code check here: any response with
                        // data fills both views, and one without data leaves them as laid out.
                        if (codeBean.getData() != null) {
                            tvInvitationCode.setText(codeBean.getData().getShare_code());
                            // Concatenation makes the number text, so a share score of 20 is shown
                            // as "20积分".
                            tv_score.setText(codeBean.getData().getShare_score() + "积分");
                        }
                    }

                });
    }
}
