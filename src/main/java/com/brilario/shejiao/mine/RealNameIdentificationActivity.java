/*
 * Collects a user's name, gender, ID number and two ID-card photos, then submits them for
 * real-name verification. initEvent first wires the click listeners and builds the gender picker,
 * then asks the server for the current verification state; state 0 or 2 opens a dialog whose
 * confirm button closes the screen. Tapping either photo sets leftonright to 1 or 2 before opening
 * the gallery, and the upload callback in postFile reads that field to choose which image view and
 * which save-path field get the result. Submit checks that every field is filled, including both
 * uploaded save paths, before calling userReal.
 */
package com.brilario.shejiao.mine;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brilario.shejiao.bean.PostFiel;
import com.brilario.shejiao.identification.bean.IdentityStudentState;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GlideEnginePic;
import com.brilario.shejiao.util.KeyBoardUtils;
import com.brilario.shejiao.view.TitleBar;
import com.brilario.shejiao.view.dialog.IdentityDialog;
import com.brilario.shejiao.view.pickerwheelview.builder.OptionsPickerBuilder;
import com.brilario.shejiao.view.pickerwheelview.listener.CustomListener;
import com.brilario.shejiao.view.pickerwheelview.listener.OnOptionsSelectListener;
import com.brilario.shejiao.view.pickerwheelview.view.OptionsPickerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RealNameIdentificationActivity extends BasePBActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_sex)
    LinearLayout ll_sex;
    @BindView(R.id.iv_id_left)
    ImageView iv_id_left;
    @BindView(R.id.iv_id_right)
    ImageView iv_id_right;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.ed_name)
    EditText ed_name;
    @BindView(R.id.ed_shen)
    EditText ed_shen;

    /**
     * Built at the end of initdata; the sex row's click handler only dereferences it later, when
     * the user taps.
     */
    private OptionsPickerView<String>  pvCustomOptions;//条件选择器
    /**
     * Stays 0 until the picker reports a choice; option index 0 maps to 1 and any other index maps
     * to 2.
     */
    int gender= 0;

    private IdentityDialog mIdentityDialog;
    @Override
    public int getLayoutId() {
        return R.layout.activity_realname_identification;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setTitleText("实名认证");

    }

    /**
     * Registers the tap handlers for the sex row, both photos and the submit button, then builds
     * the picker with a custom layout whose finish and cancel views drive it.
     */
    private  void initdata(){

        ll_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintKbTwo();
                // Order matters: index 0 here is the entry the select listener turns into gender
                // 1, and index 1 becomes gender 2.
                List<String>sexList=new ArrayList<>();
                sexList.add("男");
                sexList.add("女");

                pvCustomOptions.setPicker(sexList, 0, 0);
            }
        });


        iv_id_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintKbTwo();
                // Records which side is being picked so the asynchronous upload callback knows
                // where to put the result; the right photo sets 2 below.
                leftonright=1;
                selectPic();
            }
        });
        iv_id_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintKbTwo();
                leftonright=2;
                selectPic();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintKbTwo();
                ifDatasubmit();
            }
        });


        //条件选择器
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v , int tag) {
                // Only tag 0 is handled; any other tag leaves gender and tv_sex unchanged.
                if (tag==0){

                    if (options1==0){
                        gender=1;
                        tv_sex.setText("男");
                    }else {
                        gender=2;
                        tv_sex.setText("女");
                    }
                }

            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The finish view calls returnData before dismissing, while the
                                // cancel view below only dismisses without calling returnData.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .setLineSpacingMultiplier(2.6f)
                .setContentTextSize(17)
                .setTextColorCenter(Color.parseColor("#9082F9"))
                .build();


    }

    @Override
    public void initEvent() {
        initdata();
        realState();
    }

    /**
     * Opens a single-image gallery with 8:5 cropping and compression when the storage permission
     * is granted (0 is PackageManager.PERMISSION_GRANTED). Otherwise it requests the permission
     * with request code 18, and this tap does not open the gallery.
     */
    private void selectPic() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == 0) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .isPreviewImage(true)
                    .isEnableCrop(true)
                    .withAspectRatio(8, 5)
                    .rotateEnabled(false)
                    .isCompress(true)
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .imageEngine(GlideEnginePic.createGlideEngine())// 外部传入图片加载引擎
                    .minimumCompressSize(1)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // maxSelectNum(1) limits the picker to one item, so only the first
                            // entry is read.
                            LocalMedia media = result.get(0);
                            // For images the compressed file is preferred, falling back to the
                            // real path when no compressed path exists; other media use the real
                            // path, falling back to getPath.
                            if (PictureMimeType.getMimeType(media.getMimeType()) == PictureMimeType.ofImage()) {
                                //压缩图
                                postFile(TextUtils.isEmpty(media.getCompressPath()) ? media.getRealPath() : media.getCompressPath());
                            } else {
                                //  原图
                                postFile(TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath());
                            }

                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 18);
        }
    }

    /**
     * Server save path for the right photo (set when leftonright is 2); the empty string means no
     * successful upload yet.
     */
    private String pic_path_shenf = "";

    /**
     * Server save path for the left photo (set when leftonright is 1); ifDatasubmit checks it
     * first, with the front-side prompt.
     */
    private String pic_path_shenz = "";

    /**
     * 提交审核前判断非空
     */
    public void ifDatasubmit() {
        if (TextUtils.isEmpty(ed_name.getText().toString().trim())) {
            showToast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(tv_sex.getText().toString().trim())) {
            showToast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(ed_shen.getText().toString().trim())) {
            showToast("请填写身份证号");
            return;
        }
        // A path is filled only by a successful upload response, so a failed or skipped upload
        // blocks submission here.
        if (pic_path_shenz.length()==0) {
            showToast("请选择上传身份证正面");
            return;
        }
        if (pic_path_shenf.length()==0) {
            showToast("请选择上传身份证反面");
            return;
        }

        renStudent();
    }

    /**
     * 实名认证弹窗
     */
    public void IdentityDialog(int type, Object btntext) {

        if (mIdentityDialog == null) {
            mIdentityDialog = new IdentityDialog(this);
        }
        mIdentityDialog.setPositiveListener("确定", new IdentityDialog.OnPositiveListener() {
            @Override
            public void onClick(IdentityDialog dialog) {
                dialog.dismiss();
                // Dismissing and then finishing leaves the screen entirely, so the form cannot be
                // used after this dialog.
                finish();
            }
        });
        mIdentityDialog.show();
        mIdentityDialog.setData(type, btntext);
    }

    /**
     *   1=左 2=右
     */
    private int leftonright=0;
    /**
     * 图片上传
     * @param path
     */
    private void postFile(final String path) {
        WaitDialog.show(this, "请稍候...");
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(Config.USE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = null;
        try {
            body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), requestBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ApiService apiService = mRetrofit.create(ApiService.class);

        apiService.post_file(Config.Token, body).enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                Log.e("response====", response.toString());
                WaitDialog.dismiss();

                // The view and save path change only when the response carries data with a URL;
                // otherwise the wait dialog closes and nothing else changes.
                if (response.body() != null && response.body().getData() != null && response.body().getData().getUrl() != null) {
                    String imgHeader = response.body().getData().getUrl();
                    Log.e("TagRun", "2onResponse: -------" + response.body().getData().toString());
                    RequestOptions options = new RequestOptions();


                    // The returned URL is only displayed, while getSave_path is what gets stored
                    // and later sent to userReal.
                    if (leftonright==1){
                        pic_path_shenz=response.body().getData().getSave_path();
                        Glide.with(RealNameIdentificationActivity.this)
                                .load(imgHeader)
                                .apply(options)
                                .into(iv_id_left);
                    }else if (leftonright==2){
                        pic_path_shenf=response.body().getData().getSave_path();
                        Glide.with(RealNameIdentificationActivity.this)
                                .load(imgHeader)
                                .apply(options)
                                .into(iv_id_right);
                    }

                }

            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * 获取状态
     */
    public  void realState(){
        api().realState(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<IdentityStudentState>>() {
                    @Override
                               public void onNext(BaseJsonBean<IdentityStudentState> dcwjEntity) {
                        if (dcwjEntity.getCode()==1){

                            // States 0 and 2 open the blocking dialog with that state and empty
                            // button text; any other state leaves the form usable.
                            if (dcwjEntity.getData().getState()==0||dcwjEntity.getData().getState()==2) {
                                IdentityDialog(dcwjEntity.getData().getState(), "");
                            }


                        }


                               }
                           });

    }
    /**
     *  实名认证提交
     */
    public  void renStudent(){
        WaitDialog.show(this, "请稍后...");
        DebugLog.e("pic_path_shenz==="+ed_name.getText().toString().trim());
        DebugLog.e("pic_path_shenz==="+pic_path_shenz);

        api().userReal(Config.Token, ed_name.getText().toString().trim(), gender,
                ed_shen.getText().toString().trim(), pic_path_shenz, pic_path_shenf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                               public void onNext(BaseBean dcwjEntity) {
                        WaitDialog.dismiss();
                        // Both branches show the server's message, but only code 1 closes the
                        // screen, so the user can correct fields and resubmit otherwise.
                        if (dcwjEntity.getCode()==1){

                            Toast.makeText(RealNameIdentificationActivity.this,dcwjEntity.getMsg(),Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Toast.makeText(RealNameIdentificationActivity.this,dcwjEntity.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                           }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    WaitDialog.dismiss();

                }
            });


    }


    /**
     * Hides the soft keyboard, using ed_name as the anchor view; every tap handler calls it before
     * acting.
     */
    public void hintKbTwo() {
        KeyBoardUtils.closeKeybord(ed_name, RealNameIdentificationActivity.this);
    }


}
