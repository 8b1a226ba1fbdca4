/*
 * Collects a student's name, student number, phone, ID number, school and three photos (student
 * card, ID front, ID back), then submits them together for student verification. Each photo is
 * uploaded as soon as it is picked. The server's save path is kept for the final submit, and the
 * returned URL is shown in the matching image view. leftonright is shared between the tap handlers
 * and the upload callback to route each result. On start, the current verification state is
 * fetched, and for states 0 or 2 a dialog is shown and the form is prefilled from the stored
 * record.
 */
package com.brilario.shejiao.identification;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.bean.PostFiel;
import com.brilario.shejiao.identification.bean.IdentityStudentInfo;
import com.brilario.shejiao.identification.bean.IdentityStudentState;
import com.brilario.shejiao.login.SchoolChooseActivity;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GlideEnginePic;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.view.TitleBar;
import com.brilario.shejiao.view.dialog.IdentityDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Layout(R.layout.activity_identification_student)
public class IdentificationStudentActivity extends BasePBActivity {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ed_name)
    EditText ed_name;
    @BindView(R.id.ed_shen)
    EditText ed_shen;

    @BindView(R.id.ed_xuehao2)
    EditText ed_xuehao2;

    @BindView(R.id.ed_phone)
    EditText ed_phone;

    @BindView(R.id.tv_student)
    TextView tv_student;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    @BindView(R.id.iv_shenfenzheng)
    ImageView iv_shenfenzheng;
    @BindView(R.id.iv_id_left)
    ImageView iv_id_left;
    @BindView(R.id.iv_id_right)
    ImageView iv_id_right;

    // Which image is being picked: 0 student card, 1 ID card front, 2 ID card back
    private int leftonright=0;
    /**
     * Server save path of the uploaded student card, used by submission; the empty string means
     * not uploaded yet, which ifDatasubmit checks by length.
     */
    private String pic_path="";
    /**
     * Save path of the ID back image (slot 2).
     */
    private String pic_path_shenf="";
    /**
     * Save path of the ID front image (slot 1).
     */
    private String pic_path_shenz="";

    /**
     * Set only by onActivityResult after a school is chosen; stays null until then, and
     * ifDatasubmit refuses to submit while it is null.
     */
    private String school_id;
    /**
     * Created on first use by IdentityDialog and reused on later calls.
     */
    private IdentityDialog mIdentityDialog;

    @Override
    public int getLayoutId() {
        // Matches the resource named in the @Layout annotation on the class.
        return R.layout.activity_identification_student;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setTitleText("学生认证");
    }

    private void initdata() {
        // Opens the school picker with request code 100, which onActivityResult matches to read
        // the chosen school back.
        tv_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent2=new Intent(IdentificationStudentActivity.this,SchoolChooseActivity.class);
                startActivityForResult(intent2,100);

            }
        });
        // Each image view sets the slot before picking, so the upload response later knows which
        // path field and view to fill.
        iv_shenfenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftonright=0;
                selectPic();
            }
        });
        iv_id_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftonright=1;
                selectPic();
            }
        });
        iv_id_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftonright=2;
                selectPic();
            }
        });



        // Submission goes through validation first; renStudent is reached only when every field
        // and image is present.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifDatasubmit();
            }
        });
    }

    @Override
    public void initEvent() {
        // Listeners are wired before the state query, so the form is usable while the state
        // request is still pending.
        initdata();
        studentState();
    }


    /**
     * Opens the gallery only if WRITE_EXTERNAL_STORAGE is already granted; otherwise it requests
     * the permission, and this call opens nothing.
     */
    private void selectPic() {
        int permission = ContextCompat.checkSelfPermission(IdentificationStudentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission == PackageManager.PERMISSION_GRANTED) {

            // One image only, cropped to an 8:5 frame with rotation off, then compressed, so the
            // uploaded file is the cropped or compressed output.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .isPreviewImage(true)
                    .isEnableCrop(true)
                    .withAspectRatio(8, 5)
                    .rotateEnabled(false)
                    .isCompress(true)
                    .isWeChatStyle(true)
                    .imageEngine(GlideEnginePic.createGlideEngine())
                    .minimumCompressSize(1)

                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // maxSelectNum(1) means the list holds the single chosen item.
                            LocalMedia localMedia = result.get(0);
                            // For images the compressed file is preferred and the real path is the
                            // fallback; for anything else the real path is preferred over the
                            // plain path. Both branches upload through postFile.
                            if (PictureMimeType.getMimeType(localMedia.getMimeType()) == PictureMimeType.ofImage()) {
                                //压缩图片
                                postFile(TextUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getRealPath() : localMedia.getCompressPath());
                            } else {
                                //上传视频
                                postFile(TextUtils.isEmpty(localMedia.getRealPath()) ? localMedia.getPath() : localMedia.getRealPath());
                            }


                        }
                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            // Request code 18 identifies this permission request.
            ActivityCompat.requestPermissions(IdentificationStudentActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 18);
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first gap with a toast naming it. Text
     * is trimmed first, so a field of only spaces counts as empty. The order is name, student
     * number, phone, ID number, school, student card, ID front, ID back.
     */
    public void ifDatasubmit(){
        if(TextUtils.isEmpty(ed_name.getText().toString().trim())){
            showToast("请填写姓名");
            return;
        }
        if(TextUtils.isEmpty(ed_xuehao2.getText().toString().trim())){
            showToast("请填写学号");
            return;
        }
        if(TextUtils.isEmpty(ed_phone.getText().toString().trim())){
            showToast("请填写手机号");
            return;
        }
        if(TextUtils.isEmpty(ed_shen.getText().toString().trim())){
            showToast("请填写身份证号");
            return;
        }
        // A null check only: any id returned by the picker, even an empty one, passes.
        if(school_id==null){
            showToast("请选择学校");
            return;
        }
        if(pic_path.length()==0){
            showToast("请选择上传学生证");
            return;
        }
        if(pic_path_shenz.length()==0){
            showToast("请选择上传身份证正面");
            return;
        }
        if(pic_path_shenf.length()==0){
            showToast("请选择上传身份证反面");
            return;
        }
        renStudent();

    }

    /**
     * Shows the verification-state dialog with the given code and payload. The confirm listener is
     * set again on every call, and tapping it dismisses the dialog and closes this screen. setData
     * runs after show, so the data is applied to a dialog that is already visible.
     */
    public void IdentityDialog(int code,Object obj) {
        if (mIdentityDialog == null) {
            mIdentityDialog = new IdentityDialog(this);
        }

        mIdentityDialog.setPositiveListener("确定", new IdentityDialog.OnPositiveListener(){
            @Override
            public void onClick(IdentityDialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        mIdentityDialog.show();
        mIdentityDialog.setData(code,obj);
    }

    /**
     * Uploads one local file and routes the result by leftonright. A wait dialog covers the
     * request and is dismissed on both success and failure. A new Retrofit client is built against
     * Config.USE_URL on each call. The file is sent as multipart part "file" with its name
     * URL-encoded as UTF-8, and the token comes from Config.Token.
     */
    private void postFile(String url) {
        WaitDialog.show(IdentificationStudentActivity.this, "请稍候...");

        Retrofit sRetrofit = new Retrofit.Builder()
                .baseUrl(Config.USE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        String targetPath = url;
        File file = new File(targetPath);
        RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part photoPart = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this encoding does not throw
            // in practice.
            photoPart = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), photo);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sRetrofit.create(ApiService.class).post_file(Config.Token,photoPart).enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                Log.e("response====",response.toString());
                WaitDialog.dismiss();
                // Nothing is stored unless the body, its data and its url are all present; a
                // failed or empty upload leaves the slot's previous path and image as they were.
                if(response.body()!=null&&response.body().getData()!=null&&response.body().getData().getUrl()!=null){
                    // The response carries two values: url is loaded for display, while save_path
                    // is what later gets submitted.
                    String imgHeader = response.body().getData().getUrl();
                    Log.e("TagRun", "2onResponse: -------"+response.body().getData().toString());
                    RequestOptions options = new RequestOptions();
                    // The slot is read when the response arrives, so it reflects the last image
                    // view tapped. For example, tapping iv_id_left sets 1, and the response then
                    // stores its save_path in pic_path_shenz and loads the url into iv_id_left.
                    if(leftonright==0){
                        pic_path=response.body().getData().getSave_path();
                        Glide.with(IdentificationStudentActivity.this)
                                .load(imgHeader)
                                .apply(options)
                                .into(iv_shenfenzheng);
                    }else if(leftonright==1){
                        pic_path_shenz=response.body().getData().getSave_path();
                        Glide.with(IdentificationStudentActivity.this)
                                .load(imgHeader)
                                .apply(options)
                                .into(iv_id_left);
                    }else if(leftonright==2){
                        pic_path_shenf=response.body().getData().getSave_path();
                        Glide.with(IdentificationStudentActivity.this)
                                .load(imgHeader)
                                .apply(options)
                                .into(iv_id_right);
                    }
                }

            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                // On failure only the wait dialog is closed; no message is shown and no path
                // changes.
                WaitDialog.dismiss();
            }
        });

    }


    /**
     * Asks the server for this user's verification state. Only for code 1 with state 0 or 2 does
     * it show the state dialog with state_msg2 and then load the stored details. Any other state
     * or code leaves the form blank.
     */
    public void studentState(){

        api().studentState(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<IdentityStudentState>>() {
                    @Override
                    public void onNext(BaseJsonBean<IdentityStudentState> baseBean) {
                        if(baseBean.getCode()==1){
                            if(baseBean.getData().getState()==0||baseBean.getData().getState()==2){
                                IdentityDialog(baseBean.getData().getState(),baseBean.getData().getState_msg2());
                                studentInfo();
                            }

                        }
                    }
                });
    }

    /**
     * Fills the form from the stored verification record when the code is 1. Only the visible text
     * and images are set: school_id and the three path fields keep their values. As a result,
     * ifDatasubmit still asks for a school pick and three fresh uploads before a resubmit.
     */
    public void studentInfo(){
        api().studentInfo(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<IdentityStudentInfo>>() {
                    @Override
                    public void onNext(BaseJsonBean<IdentityStudentInfo> baseBean) {
                        if(baseBean.getCode()==1){
                            ed_name.setText(baseBean.getData().getName());
                            // tv_student shows the school name, the same view that the school
                            // picker result writes to.
                            tv_student.setText(baseBean.getData().getSchool());
                            ed_xuehao2.setText(baseBean.getData().getStu_on());
                            ed_phone.setText(baseBean.getData().getMobile());
                            ed_shen.setText(baseBean.getData().getCard());

                            ImageUtil.loadImage(IdentificationStudentActivity.this, iv_shenfenzheng, baseBean.getData().getStu_image2());
                            ImageUtil.loadImage(IdentificationStudentActivity.this, iv_id_left, baseBean.getData().getShen1_image2());
                            ImageUtil.loadImage(IdentificationStudentActivity.this, iv_id_right, baseBean.getData().getShen2_image2());

                        }
                    }
                });
    }

    /**
     * Sends the token, the trimmed text fields, school_id and the three save paths in the order
     * student card, ID front, ID back. On code 1 it shows the server message and closes the
     * screen; on any other code it shows the message and stays open, so the user can correct and
     * retry.
     */
    public void renStudent(){
        DebugLog.e("pic_path_shenz==="+ed_name.getText().toString().trim());
        DebugLog.e("pic_path_shenz==="+pic_path_shenz);
        api().renStudent(Config.Token,
                        ed_name.getText().toString().trim(),
                        school_id,
                        ed_xuehao2.getText().toString().trim(),
                        ed_phone.getText().toString().trim(),
                        ed_shen.getText().toString().trim(),
                        pic_path,
                        pic_path_shenz,
                        pic_path_shenf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if(baseBean.getCode()==1){
                            Toast.makeText(IdentificationStudentActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(IdentificationStudentActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the school picker (request 100) is applied; a cancel keeps
        // any earlier choice.
        if(requestCode==100&&resultCode==RESULT_OK){
            tv_student.setText(data.getStringExtra("school"));
            school_id= data.getStringExtra("school_id");
        }
    }
}
