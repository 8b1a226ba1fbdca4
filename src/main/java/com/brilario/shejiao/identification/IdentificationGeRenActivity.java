/*
 * Drives the personal identification screen. On setup it sets the title and asks the server for
 * the requirements (beforeRen). It fills three condition texts with the returned counts and ticks
 * each met condition. It also wires the submit button and asks for the current personal state.
 * State 0 or 2 opens a dialog whose confirm button closes the screen. Submitting first checks
 * three inputs, then sends them with renPersonal. Every request passes Config.Token, runs on the
 * io scheduler and delivers its result on the main thread, so the view updates in onNext are safe.
 */
package com.brilario.shejiao.identification;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.bean.RequireBean;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.identification.bean.IdentityStudentState;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.view.TitleBar;
import com.brilario.shejiao.view.dialog.IdentityDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IdentificationGeRenActivity extends BasePBActivity{
    @BindView(R.id.ed_shen)
    EditText ed_shen;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.ed_want)
    EditText ed_want;
    @BindView(R.id.ed_name)
    EditText ed_name;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_tiaojan1)
    ImageView iv_tiaojan1;
    @BindView(R.id.iv_tiaojan2)
    ImageView iv_tiaojan2;
    @BindView(R.id.iv_tiaojan3)
    ImageView iv_tiaojan3;
    @BindView(R.id.tv_tiaojan1)
    TextView tv_tiaojan1;
    @BindView(R.id.tv_tiaojan2)
    TextView tv_tiaojan2;
    @BindView(R.id.tv_tiaojan3)
    TextView tv_tiaojan3;

    /**
     * Created on first use and reused, so repeated state results show the same dialog instance.
     */
    private IdentityDialog mIdentityDialog;//认证

    @Override
    public int getLayoutId() {
        return R.layout.activity_identification_geren;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setTitleText("个人认证");
        getTiaoJianList();
    }

    private void initdata() {
        // The button only triggers validation; the network request happens only if every field
        // check passes.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifDatasubmit();
            }
        });
    }
    @Override
    public void initEvent() {
        initdata();
        studentState();
    }

    public void ifDatasubmit(){
        // Fields are checked in order name, ID number, then identification text. The first empty
        // one shows its own toast and stops. Input of only spaces counts as empty because of
        // trim().
        if (TextUtils.isEmpty(ed_name.getText().toString().trim())){
            showToast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(ed_shen.getText().toString().trim())){
            showToast("请填写身份证号");
            return;
        }
        if (TextUtils.isEmpty(ed_want.getText().toString().trim())){
            showToast("请填写认证信息");
            return;
        }

        renPersonal();
    }
    //认证
    public void IdentityDialog(int type, Object btntext) {
        // The confirm listener is set again on each call. Pressing it dismisses the dialog and
        // finishes the activity, so this screen cannot stay open once it appears.
        if (mIdentityDialog == null) {
            mIdentityDialog = new IdentityDialog(this);
        }
        mIdentityDialog.setPositiveListener("确定", new IdentityDialog.OnPositiveListener() {
            @Override
            public void onClick(IdentityDialog messageDialog) {
                messageDialog.dismiss();
                finish();
            }
        });
        mIdentityDialog.show();
        // The state and message are applied after show(), keeping this call order.
        mIdentityDialog.setData(type, btntext);
    }
    /**
     * 获取个人认证状态
     */
    public void studentState() {
        // Fetches the user's current personal identification state. Only a state of 0 or 2 leads
        // to the dialog.
        api().personalState(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<IdentityStudentState>>() {
                    @Override
                    public void onNext(BaseJsonBean<IdentityStudentState> dcwjEntity) {
                        if (dcwjEntity.getCode() == 1) {
                            // Needs code 1 and then state 0 or 2. Both the state and its
                            // state_msg2 text go to the dialog. Any other code or state leaves the
                            // screen unchanged.
                            if (dcwjEntity.getData().getState()==0||dcwjEntity.getData().getState()==2){
                                IdentityDialog(dcwjEntity.getData().getState(),dcwjEntity.getData().getState_msg2());
                            }
                        }
                    }
                });
    }

    /**
     * 提交个人认证
     */
    public void renPersonal() {
        // Sends the same trimmed values that ifDatasubmit checked, so surrounding spaces never
        // reach the server.
        api().renPersonal(Config.Token,ed_name.getText().toString().trim(),ed_shen.getText().toString().trim(),
                ed_want.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new OnResponse<BaseBean>() {
                            @Override
                            public void onNext(BaseBean dcwjEntity) {
                                // On code 1 the server message is toasted and the screen closes.
                                // Otherwise only the message is toasted and the inputs stay for
                                // correction.
                                if (dcwjEntity.getCode() == 1) {
                                    Toast.makeText(IdentificationGeRenActivity.this,dcwjEntity.getMsg(),Toast.LENGTH_SHORT).show();
                                    finish();
                                }else {
                                    Toast.makeText(IdentificationGeRenActivity.this,dcwjEntity.getMsg(),Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
    }
    private void getTiaoJianList() {
        // Requests the requirement data with the fixed second argument 1.
        api().beforeRen(Config.Token,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<RequireBean>>() {
                    @Override
                    public void onNext(BaseJsonBean<RequireBean> data) {
                        if (data.getCode() == 1) {
                            // Server counts are joined into the texts. For example, look_num 5
                            // shows "近30内发布帖子超过5条".
                            tv_tiaojan1.setText("近30内发布帖子超过"+ data.getData().getLook_num()+"条");
                            tv_tiaojan2.setText("帖子获得的点赞超"+data.getData().getZan_num());
                            tv_tiaojan3.setText("帖子获得的评论超"+data.getData().getPing_num());
                            // Each icon changes to duihao2 only when its matching _id flag equals
                            // 1. Any other value keeps the layout's image.
                            if (data.getData().getLook_num_id() == 1){
                                iv_tiaojan1.setImageResource(R.mipmap.duihao2);
                            }
                            if (data.getData().getZan_num_id() == 1){
                                iv_tiaojan2.setImageResource(R.mipmap.duihao2);
                            }
                            if (data.getData().getPing_num_id() == 1){
                                iv_tiaojan3.setImageResource(R.mipmap.duihao2);
                            }
                        } else {
                            // A non-1 code shows the server message, and the condition texts keep
                            // their layout defaults.
                            Toast.makeText(IdentificationGeRenActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
