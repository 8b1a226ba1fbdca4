/*
 * Collects a new user's avatar, nickname, birthday and gender, then submits them. The avatar is
 * picked from the gallery, cropped square and compressed, then uploaded through a Retrofit
 * multipart call built just for that upload. The server URL from the upload becomes imgHeader.
 * After each field change, setCheck shows the submit button only when all four values are filled.
 * Pressing submit repeats the same checks in the same order, then addInfo posts the profile. On
 * success, the nickname and avatar are saved to preferences and Config, and MyCharacterActivity
 * opens.
 */
package com.brilario.shejiao.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.InstantViews;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.base.instant.click.ClickView;
import com.brilario.shejiao.bean.PostFiel;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.ActivityControl;
import com.brilario.shejiao.util.CalendarStringtUtil;
import com.brilario.shejiao.util.GlideEnginePic;
import com.brilario.shejiao.util.KeyBoardUtils;
import com.brilario.shejiao.util.SharedPreferenceUtil;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.pickerwheelview.builder.TimePickerBuilder;
import com.brilario.shejiao.view.pickerwheelview.listener.OnTimeSelectListener;
import com.brilario.shejiao.view.pickerwheelview.view.TimePickerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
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
 * 头像设置
 */
@Layout(R.layout.activity_setting_header)
public class SetHeaderActivity extends BaseActivity {

    @InstantViews(R.id.iv_back)
    ImageView iv_back;
    @InstantViews(R.id.btn)
    TextView btn;
    @InstantViews(R.id.iv_header)
    CircleImageView iv_header;
    @InstantViews(R.id.et_name)
    EditText et_name;
    @InstantViews(R.id.tv_birthday)
    TextView tv_birthday;
    @InstantViews(R.id.iv_boy)
    ImageView iv_boy;
    @InstantViews(R.id.iv_girl)
    ImageView iv_girl;

    /**
     * Built once in initData. Its select callback writes the chosen date string into tv_birthday,
     * and the builder's setFormat pattern is yyyy-MM-dd.
     */
    private TimePickerView mTimePicker3;//出生年月
    /**
     * Holds the URL returned by the upload, not the local file path. It stays empty until an
     * upload succeeds, and that emptiness is what the avatar check tests.
     */
    String imgHeader = "";
    /**
     * Empty until a gender icon is tapped; then "1" for the boy icon or "2" for the girl icon, the
     * value sent by addInfo.
     */
    String gender = "";

    @Override
    protected void initView() {
        ActivityControl.getInstance().add(this);
        // The button starts visible, so the first setCheck call, made on any field change, hides
        // it until all four fields are filled.
        btn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        mTimePicker3 = new TimePickerBuilder(SetHeaderActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, View v) {
                tv_birthday.setText(date);
                setCheck();
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).isDialog(false).setFormat("yyyy-MM-dd").setSelectChangeListener().setTextXOffset(40, 0, -40, 0, 0, 0)
                .build();
        mTimePicker3.isBefore(false);
    }

    @Override
    protected void setEvent() {
        // Only afterTextChanged does work: each edit to the nickname re-evaluates whether the
        // submit button shows.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setCheck();
            }
        });
    }

    @ClickView({R.id.iv_back, R.id.iv_header, R.id.tv_birthday, R.id.btn, R.id.ll_birthday, R.id.iv_boy, R.id.iv_girl})
    public void onViewClicked(View view) {
        // Runs before the switch, so the keyboard closes on a tap of any listed view.
        hintKbTwo();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_header:
                //选择头像
                int permission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Without the storage permission, this tap only requests it; the gallery opens on
                // a tap made once the permission is granted.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                } else {
                    // Limited to one image, with preview, 1:1 crop and compression, so the upload
                    // is a single square picture.
                    PictureSelector.create(SetHeaderActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .isPreviewImage(true)
                            .isEnableCrop(true)
                            .withAspectRatio(1, 1)
                            .rotateEnabled(false)
                            .isCompress(true)
                            .isWeChatStyle(true)
                            .imageEngine(GlideEnginePic.createGlideEngine())
                            .minimumCompressSize(1)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(List<LocalMedia> result) {
                                    // maxSelectNum(1) means the first entry is the one picked
                                    // image.
                                    LocalMedia media = result.get(0);
                                    // For an image, the compressed file is preferred and the real
                                    // path is the fallback when compression left no path; for
                                    // other types, the real path is tried before the plain path.
                                    if (PictureMimeType.getMimeType(media.getMimeType()) == PictureMimeType.ofImage()) {
                                        postFile(TextUtils.isEmpty(media.getCompressPath()) ? media.getRealPath() : media.getCompressPath());
                                    } else {
                                        postFile(TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath());
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                break;
            case R.id.tv_birthday:
                // Both the text view and its row open the same picker after setting the same
                // 1970-01-01 limit.
                Calendar startCale = new CalendarStringtUtil().stringToCalendar("1970-01-01", "yyyy-MM-dd");
                mTimePicker3.setStartTimeUpperLimit(startCale);
                mTimePicker3.show(view);
                break;
            case R.id.ll_birthday:
                Calendar startCale1 = new CalendarStringtUtil().stringToCalendar("1970-01-01", "yyyy-MM-dd");
                mTimePicker3.setStartTimeUpperLimit(startCale1);
                mTimePicker3.show(view);
                break;
            case R.id.btn:
                // Checks run in the same order as setCheck, so the toast names the first missing
                // field: avatar, then nickname, birthday and gender.
                if (imgHeader.length() == 0) {
                    Toast.makeText(this, "请上传头像", Toast.LENGTH_SHORT).show();
                } else if (et_name.length() == 0) {
                    Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else if (tv_birthday.length() == 0) {
                    Toast.makeText(this, "请选择生日", Toast.LENGTH_SHORT).show();
                } else if (gender.length() == 0) {
                    Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
                } else {
                    //提交资料
                    addInfo();
                }
                break;
            case R.id.iv_boy:
                // The two background swaps mark exactly one icon as selected before gender is set.
                iv_girl.setBackgroundResource(R.drawable.btn_unuse_r16);
                iv_boy.setBackgroundResource(R.drawable.btn_use_r16);
                gender = "1";
                setCheck();
                break;
            case R.id.iv_girl:
                iv_girl.setBackgroundResource(R.drawable.btn_use_r16);
                iv_boy.setBackgroundResource(R.drawable.btn_unuse_r16);
                gender = "2";
                setCheck();
                break;
        }
    }

    /**
     * 提交头像文件
     */
    private void postFile(String FilePath) {
        // Shown before the upload starts and dismissed in both onResponse and onFailure, so it
        // closes whichever way the call ends.
        WaitDialog.show(this, "请稍候...");
        // A separate Retrofit instance is built for each upload, pointed at Config.USE_URL with a
        // Gson converter.
        Retrofit sRetrofit = new Retrofit.Builder()
                .baseUrl(Config.USE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        File file = new File(FilePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = null;
        try {
            // The file name is URL-encoded as UTF-8 in the form part named file; for example, "my
            // photo.jpg" is sent as "my+photo.jpg".
            body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), requestBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ApiService request = sRetrofit.create(ApiService.class);
        //对 发送请求 进行封装
        Call<PostFiel> call = request.post_file(Config.Token, body);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, which lets Glide and setCheck touch views here.
        call.enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                Log.e("response====", response.toString());
                WaitDialog.dismiss();
                // Only a body that carries data and a url updates the avatar. Otherwise imgHeader
                // keeps its previous value and no message is shown.
                if (response.body() != null && response.body().getData() != null && response.body().getData().getUrl() != null) {
                    imgHeader = response.body().getData().getUrl();
                    Log.e("TagRun", "onResponse: -------" + response.body().getData());
                    Log.e("TagRun", "2onResponse: -------" + response.body().getData());
                    RequestOptions requestOptions = new RequestOptions();
                    Glide.with(SetHeaderActivity.this)
                            .load(imgHeader)
                            .apply(requestOptions)
                            .into(iv_header);
                    setCheck();
                }
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                // A network failure only closes the dialog; imgHeader and the shown avatar stay
                // unchanged.
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * 按钮校验
     */
    private boolean setCheck() {
        // Fields are tested in order, avatar, nickname, birthday, gender. The first empty one
        // hides the button and returns false; all four filled shows it and returns true.
        if (imgHeader.length() == 0) {
            btn.setVisibility(View.GONE);
            return false;
        } else if (et_name.length() == 0) {
            btn.setVisibility(View.GONE);
            return false;
        } else if (tv_birthday.length() == 0) {
            btn.setVisibility(View.GONE);
            return false;
        } else if (gender.length() == 0) {
            btn.setVisibility(View.GONE);
            return false;
        } else {
            btn.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * 提交资料
     */
    public void addInfo() {
        // Sends the token, the uploaded avatar URL, the trimmed nickname, the birthday text and
        // the gender code.
        Api().addInfo(Config.Token, imgHeader, et_name.getText().toString().trim(), tv_birthday.getText().toString(), gender).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getCode() == 1) {
                    // The nickname and avatar go both to preferences and to the static Config
                    // fields, so code reading either source sees the new values.
                    SharedPreferenceUtil.put(SetHeaderActivity.this, "NICKNAME", et_name.getText().toString().trim());
                    Config.NICKNAME = et_name.getText().toString().trim();
                    SharedPreferenceUtil.put(SetHeaderActivity.this, "AVATAR", imgHeader);
                    Config.AVATAR = imgHeader;
                    // This activity is not finished here, so it remains in the back stack beneath
                    // MyCharacterActivity.
                    Intent intent = new Intent(SetHeaderActivity.this, MyCharacterActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(SetHeaderActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Request code passed to requestPermissions for the storage permission asked before opening
     * the gallery.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 0x00000012;

    /**
     * 收起键盘
     */
    public void hintKbTwo() {
        // et_name is the only text input on this screen, and its keyboard is the one closed.
        KeyBoardUtils.closeKeybord(et_name, this);
    }
}
