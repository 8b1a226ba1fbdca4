/*
 * Company verification form: the user enters company name, email and phone, and picks one license
 * image that is cropped, compressed and uploaded at once, then submits all four values. On open it
 * loads requirement thresholds and ticks the met ones, and it fetches the current company state,
 * showing a dialog that closes the page when that state is 0 or 2. The upload puts the server's
 * save path in pic_path, which submission both requires and sends, while the returned URL is only
 * used for the preview.
 */
package com.brilario.shejiao.identification;

import android.Manifest;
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
import com.brilario.shejiao.bang.bean.RequireBean;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.bean.PostFiel;
import com.brilario.shejiao.identification.bean.IdentityStudentState;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.GlideEnginePic;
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

/**
 * 企业认证界面
 */
public class IdentificationCompanyActivity extends BasePBActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ed_name)
    EditText ed_name;
    @BindView(R.id.ed_youxiang)
    EditText ed_youxiang;
    @BindView(R.id.ed_phone)
    EditText ed_phone;
    @BindView(R.id.iv_shenfenzheng)
    ImageView iv_shenfenzheng;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.tv_tiaojan1)
    TextView tv_tiaojan1;
    @BindView(R.id.tv_tiaojan2)
    TextView tv_tiaojan2;
    @BindView(R.id.tv_tiaojan3)
    TextView tv_tiaojan3;
    @BindView(R.id.iv_tiaojan1)
    ImageView iv_tiaojan1;
    @BindView(R.id.iv_tiaojan2)
    ImageView iv_tiaojan2;
    @BindView(R.id.iv_tiaojan3)
    ImageView iv_tiaojan3;

    /**
     * Server save path of the uploaded license, set only by an upload whose response carries a
     * URL; empty means nothing uploaded and blocks submit.
     */
    private String pic_path = "";

    /**
     * Created lazily and then reused for later state dialogs.
     */
    private IdentityDialog mIdentityDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_identification_company;
    }

    /**
     * Requirement texts load here while the state check starts from initEvent; both calls are
     * asynchronous, and their replies may arrive in either order.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setTitleText("企业认证");
        getTiaoJianList();

    }

    /**
     * Submit only triggers validation; the request itself is sent from ifDatasubmit once every
     * field passes.
     */
    private void initdata() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ifDatasubmit();

            }
        });
    }

    @Override
    public void initEvent() {

        iv_shenfenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPic();
            }
        });
        initdata();
        // Runs after the listeners are set, so the form is usable until the reply arrives; a state
        // of 0 or 2 then covers it with the dialog.
        companyState();


    }


    private void selectPic() {
        // The picker opens only when storage permission is already granted; otherwise this call
        // sends the permission request instead and opens nothing.
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {

            // One image, cropped to 8:5 with rotation off and compressed, then handed straight to
            // upload.
            PictureSelector.create(IdentificationCompanyActivity.this)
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
                            // With maxSelectNum(1) the first entry is the user's pick.
                            LocalMedia media = result.get(0);
                            // Images prefer the compressed file and fall back to the real path
                            // when no compressed path exists; other types prefer the real path and
                            // fall back to the raw path.
                            if (PictureMimeType.getMimeType(media.getMimeType()) == PictureMimeType.ofImage()) {
                                String resultPath = TextUtils.isEmpty(media.getCompressPath()) ? media.getRealPath() :
                                        media.getCompressPath();
                                postFile(resultPath);
                            } else {
                                String resultPath = TextUtils.isEmpty(media.getRealPath()) ? media.getPath() :
                                        media.getRealPath();
                                postFile(resultPath);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

        } else {
            // The request code 18 is passed along as is; nothing here handles the grant, so the
            // user taps the image again afterwards.
            ActivityCompat.requestPermissions(IdentificationCompanyActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 18);
        }
    }

    //验证提交的数据
    public void ifDatasubmit() {
        // Checks name, email, phone and image in that order on trimmed text and stops at the first
        // blank one; for example, a filled name with an empty email shows only the email prompt.
        if (TextUtils.isEmpty(ed_name.getText().toString().trim())) {
            showToast("企业名称");
            return;
        }
        if (TextUtils.isEmpty(ed_youxiang.getText().toString().trim())) {
            showToast("请填写企业邮箱");
            return;
        }
        if (TextUtils.isEmpty(ed_phone.getText().toString().trim())) {
            showToast("请填写联系号码");
            return;
        }
        // Tests the server save path rather than a local file, so an image whose upload failed
        // still counts as missing.
        if (TextUtils.isEmpty(pic_path)) {
            showToast("请上传营业执照");
            return;
        }
        renCompany();
    }

    //显示认证状态弹框，确定后关闭页面
    public void IdentityDialog(int type, Object btntext) {
        // The listener is set again on every call, and confirming dismisses the dialog and closes
        // the page.
        if (mIdentityDialog == null) {
            mIdentityDialog = new IdentityDialog(this);
        }
        mIdentityDialog.setPositiveListener("确定", new IdentityDialog.OnPositiveListener() {
            @Override
            public void onClick(IdentityDialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        mIdentityDialog.show();
        // type is the state code from companyState, 0 or 2, and btntext is that response's
        // state_msg2.
        mIdentityDialog.setData(type, btntext);
    }

    //--------------------------------------------------图片上传--------------------------------------------------
    private void postFile(String filePath) {//进行图片上传
        // Dismissed in both callbacks, so the wait dialog closes whether the upload returns or
        // fails.
        WaitDialog.show(this, "请稍候...");
        // A separate Retrofit with Gson conversion is built for each upload against Config.USE_URL
        // instead of going through api().
        Retrofit sRetrofit = new Retrofit.Builder()
                .baseUrl(Config.USE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        File file = new File(filePath);
        // The whole file becomes the body of a form part named file, with its file name
        // URL-encoded as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = null;
        // UTF-8 is a required charset on every Java platform, so this checked exception does not
        // occur in practice.
        try {
            body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), requestBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Callback-style enqueue instead of Rx; on Android Retrofit delivers these callbacks on
        // the main thread, so views can be updated directly.
        sRetrofit.create(ApiService.class).post_file(Config.Token, body).enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                Log.e("response====", response.toString());
                WaitDialog.dismiss();
                // Each level is null-checked; a missing body, data or url leaves pic_path and the
                // preview as they were, with no message to the user.
                if (response.body() != null) {
                    if (response.body().getData() != null) {
                        if (response.body().getData().getUrl() != null) {
                            String imgHeader = response.body().getData().getUrl();
                            Log.e("TagRun", "2onResponse: -------" + response.body().getData().toString());
                            RequestOptions requestOptions = new RequestOptions();
                            // Submission uses save_path while the preview loads url, both taken
                            // from the same response.
                            pic_path = response.body().getData().getSave_path();
                            Glide.with(IdentificationCompanyActivity.this).load(imgHeader).apply(requestOptions).into(iv_shenfenzheng);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                WaitDialog.dismiss();
            }
        });
    }

    //判断是否弹框
    public void companyState() {
        // Only states 0 and 2 raise the dialog, so for any other state or a code other than 1 the
        // form stays open and usable.
        api().companyState(Config.Token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<IdentityStudentState>>() {
                    @Override
                    public void onNext(BaseJsonBean<IdentityStudentState> dcwjEntity) {
                        if (dcwjEntity.getCode() == 1) {
                            if (dcwjEntity.getData().getState() == 0 ||
                                    dcwjEntity.getData().getState() == 2) {
                                IdentityDialog(dcwjEntity.getData().getState(), dcwjEntity.getData().getState_msg2());
                            }
                        }
                    }
                });
    }

    //提交
    public void renCompany() {
        // Sends the trimmed texts and the uploaded save path; the server message is shown either
        // way, but only code 1 closes the page, so after a rejection the entered data stays for
        // another try.
        api().renCompany(Config.Token,
                ed_name.getText().toString().trim(),
                ed_youxiang.getText().toString().trim(),
                ed_phone.getText().toString().trim(),
                pic_path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean dcwjEntity) {
                        if (dcwjEntity.getCode() == 1) {
                            Toast.makeText(IdentificationCompanyActivity.this, dcwjEntity.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(IdentificationCompanyActivity.this, dcwjEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    private void getTiaoJianList() {
        // Requests the thresholds with a fixed argument of 2 and fills the three condition lines.
        api().beforeRen(Config.Token, 2).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<RequireBean>>() {
                    @Override
                    public void onNext(BaseJsonBean<RequireBean> data) {
                        if (data.getCode() == 1) {
                            // Each line embeds a server threshold; for example, a look_num of 5
                            // produces text ending in 超过5条.
                            tv_tiaojan1.setText("近30内发布帖子超过" + data.getData().getLook_num() + "条");
                            tv_tiaojan2.setText("帖子获得的点赞超" + data.getData().getZan_num());
                            tv_tiaojan3.setText("帖子获得的评论超" + data.getData().getPing_num());
                            // A flag of 1 swaps in the duihao2 icon; any other value leaves the
                            // layout's default icon, which is never reset here.
                            if (data.getData().getLook_num_id() == 1) {
                                iv_tiaojan1.setImageResource(R.mipmap.duihao2);
                            }
                            if (data.getData().getZan_num_id() == 1) {
                                iv_tiaojan2.setImageResource(R.mipmap.duihao2);
                            }
                            if (data.getData().getPing_num_id() == 1) {
                                iv_tiaojan3.setImageResource(R.mipmap.duihao2);
                            }
                        } else {
                            // On a code other than 1 the server message is shown and the condition
                            // lines keep their layout text.
                            Toast.makeText(IdentificationCompanyActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
