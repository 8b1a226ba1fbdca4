/*
 * Collects an identity choice and, for students, a school picked in SchoolChooseActivity, then
 * sends them with the token and the trimmed invitation code to addShen. shenId and schoolId start
 * empty, are filled by taps and the pick result, and are checked by submit before any request. On
 * code 1 it opens MainActivity and closes the screens registered with ActivityControl; on any
 * other code it shows the server message.
 */
package com.brilario.shejiao.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.main.MainActivity;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.ActivityControl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Last sign-up step: identity (1 student with a school, 2 not a student) and an optional invitation
 * code, saved with addShen; then the main screen.
 */
public class IdentityActivity extends BasePBActivity {
    /**
     * Matched in onActivityResult to tell the school pick apart from other results.
     */
    private static final int REQUEST_SCHOOL = 100;

    @BindView(R.id.tv_student)
    TextView tvStudent;
    @BindView(R.id.tv_work)
    TextView tvWork;
    @BindView(R.id.ll_school)
    LinearLayout llSchool;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn)
    TextView btn;

    /**
     * Empty until tv_student or tv_work is tapped; submit refuses to send while empty.
     */
    private String shenId = "";
    private String schoolId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered so the closeAll after a successful submit also closes this screen.
        ActivityControl.getInstance().add(this);
        // No identity is chosen yet, so the school row starts hidden.
        llSchool.setVisibility(View.GONE);
    }

    @Override
    public void initEvent() {
    }

    @OnClick({R.id.iv_back, R.id.tv_student, R.id.tv_work, R.id.ll_school, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_student:
                select("1");
                break;
            case R.id.tv_work:
                select("2");
                break;
            case R.id.ll_school:
                startActivityForResult(new Intent(this, SchoolChooseActivity.class), REQUEST_SCHOOL);
                break;
            case R.id.btn:
                submit();
                break;
        }
    }

    private void select(String id) {
        shenId = id;
        // Only the chosen option gets the selected background; e.g. select("2") marks tvWork,
        // unmarks tvStudent and hides the school row.
        tvStudent.setBackgroundResource("1".equals(id) ? R.drawable.btn_hobby_r16 : R.drawable.btn_unhobby_r16);
        tvWork.setBackgroundResource("2".equals(id) ? R.drawable.btn_hobby_r16 : R.drawable.btn_unhobby_r16);
        llSchool.setVisibility("1".equals(id) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data keeps the earlier school text and id.
        if (requestCode == REQUEST_SCHOOL && resultCode == RESULT_OK && data != null) {
            tvSchool.setText(data.getStringExtra("school"));
            schoolId = data.getStringExtra("school_id");
        }
    }

    private void submit() {
        if (shenId.isEmpty()) {
            showToast("请选择身份");
            return;
        }
        // Students need a school: shenId "1" with schoolId "" stops here with a toast.
        if ("1".equals(shenId) && schoolId.isEmpty()) {
            showToast("请选择学校");
            return;
        }
        showLoadingDialog("");
        // The school id goes out only for students; after switching to "2" an earlier pick is kept
        // locally but sent as empty.
        api().addShen(Config.Token, shenId, "1".equals(shenId) ? schoolId : "", etCode.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        dismissLoadingDialog();
                        // The main screen is started first, then the registered sign-up screens,
                        // this one included, are closed.
                        if (baseBean.getCode() == 1) {
                            startActivity(new Intent(IdentityActivity.this, MainActivity.class));
                            ActivityControl.getInstance().closeAll();
                        } else {
                            showToast(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the loading dialog on failure too, so it does not stay up after a
                        // failed request.
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }
}
