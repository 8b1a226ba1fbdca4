/*
 * Account settings screen. Each time the screen starts, it fetches the account and fills the id,
 * nickname, birthday, avatar, sex and phone views. Its rows let the user edit the avatar, nickname
 * and birthday in place, or open the logoff, password and phone screens. An avatar change takes
 * two requests: the picked image is uploaded as multipart through its own Retrofit client, then
 * the returned save path is sent to updateAvatar. Only on success are the image view, stored
 * preferences, Config and the chat SDK's user info updated. Nickname and birthday edits go
 * straight to their API calls and touch local state only when the response code is 1.
 */
package com.brilario.shejiao.mine;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.brilario.shejiao.mine.bean.AccountBean;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.CalendarStringtUtil;
import com.brilario.shejiao.util.GlideEnginePic;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.util.SharedPreferenceUtil;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.dialog.SimplePromptDialog;
import com.brilario.shejiao.view.pickerwheelview.builder.TimePickerBuilder;
import com.brilario.shejiao.view.pickerwheelview.listener.OnTimeSelectListener;
import com.brilario.shejiao.view.pickerwheelview.view.TimePickerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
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

public class AccountActivity extends BasePBActivity {
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * Holds the most recent nickname dialog; each setName call replaces it with a new one.
     */
    private SimplePromptDialog dialog;
    /**
     * Built once in initView and reused for every birthday edit, so setBirthday depends on
     * initView having run first.
     */
    private TimePickerView mTimePicker3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The picker hands back the chosen date already formatted as yyyy-MM-dd and sends it
        // straight to the server. The birthday view changes only after a successful reply in
        // apiSetBirthday.
        mTimePicker3 = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, View v) {
                apiSetBirthday(date);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .setFormat("yyyy-MM-dd")
                .setSelectChangeListener()
                .setTextXOffset(40, 0, -40, 0, 0, 0)
                .build();
        mTimePicker3.isBefore(false);
    }

    @Override
    public void initEvent() {

    }


    @Override
    protected void onStart() {
        super.onStart();
        apiGetInfo();
    }

    //设置头像
    private void setHead() {
        // Only WRITE_EXTERNAL_STORAGE is checked. If it is granted, the gallery opens at once. If
        // not, this call only requests the permission with code 18 and does not open the gallery.
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            // A single image is allowed and cropped to a 1:1 square before the result callback
            // runs.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)// 最大图片可选数
                    .isPreviewImage(true)
                    .isEnableCrop(true)
                    .withAspectRatio(1, 1)// 裁剪比例
                    .rotateEnabled(false)
                    .isCompress(true)
                    .isWeChatStyle(true)
                    .imageEngine(GlideEnginePic.createGlideEngine())
                    .minimumCompressSize(1) // 小于 1kb 的图片不压缩
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        //  结果回调
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            ArrayList<String> Imags = new ArrayList<>();
                            for (int i = 0; i < result.size(); i++) {
                                Imags.add(result.get(i).getCompressPath());
                            }
                            // With maxSelectNum 1, only the first entry is used. When it has no
                            // compressed path, the original file path is uploaded instead.
                            if (result.get(0).getCompressPath() == null) {
                                postFile(result.get(0).getPath(), 1, "");

                            } else {
                                postFile(result.get(0).getCompressPath(), 1, "");

                            }

                        }

                        //取消图片选择
                        @Override
                        public void onCancel() { }

                    });
        } else {
            //申请打开相册的权限
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 18);
        }
    }

    /**
     * Builds a separate Retrofit client with only a Gson converter, pointed at Config.USE_URL. It
     * sends the file as the form part "file", named after the file itself, with the Config.Token
     * value. A wait dialog covers the request and is dismissed on both response and failure, so it
     * never stays up after the call ends.
     */
    private void postFile(String filePath, int type, String remark) {
        WaitDialog.show(this, "请稍候...");
        Retrofit sRetrofit = new Retrofit.Builder()
                .baseUrl(Config.USE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        sRetrofit.create(ApiService.class)
                .post_file(Config.Token, body)
                .enqueue(new Callback<PostFiel>() {
                    @Override
                    public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                        WaitDialog.dismiss();
                        // A missing body, data or url ends the flow quietly, with no toast and no
                        // avatar change. Only when all three exist are the two values passed on.
                        if (response.body() != null && response.body().getData() != null && response.body().getData().getUrl() != null) {
                            String imgHeadUrl = response.body().getData().getUrl();
                            String savePath=response.body().getData().getSave_path();

                            Log.e("TagRun", "onResponse: -------" + response.body().toString());
                            // Order matters here: the save path goes to the server as the stored
                            // avatar, while the url is kept only for showing and caching locally.
                            apiSetHead(savePath,imgHeadUrl);
                        }

                    }

                    @Override
                    public void onFailure(Call<PostFiel> call, Throwable t) {
                        WaitDialog.dismiss();
                    }
                });
    }

    //设置昵称
    private void setName() {
        // On save, empty text gets a toast and no request is sent. Whitespace-only text is not
        // empty, so it is sent as typed. The dialog is dismissed in every case, so after an empty
        // entry the user must tap the row again to retry.
        dialog = new SimplePromptDialog(mContext, R.style.custom_dialog2)
                .setTitleVisible(false)
                .setContentVisible(false)
                .setEditTextHint("输入昵称")
                .setNegativeButtonText("取消")
                .setPositiveButtonText("保存")
                .setPositionButtonBackground(R.drawable.btn_dialog_positive_theme)
                .setOnDialogClickListener(new SimplePromptDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick(SimplePromptDialog dialog, String inputText) {
                        if (inputText.isEmpty()) {
                            showToast("输入不能为空");
                        } else {
                            apiSetName(inputText);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(SimplePromptDialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    //设置生日
    private void setBirthday() {
        // The 1970-01-01 limit is parsed with the yyyy-MM-dd pattern and applied on every open,
        // not once in initView. The picker is then shown against the birthday row.
        Calendar calendar1 = new CalendarStringtUtil().stringToCalendar("1970-01-01", "yyyy-MM-dd");
        mTimePicker3.setStartTimeUpperLimit(calendar1);
        mTimePicker3.show(findViewById(R.id.vg_birthday));
    }

    private void apiGetInfo() {
        // The request runs on the io scheduler and delivers on the main thread, which the view
        // updates below require. Any code other than 1 shows the generic server error toast and
        // leaves the views as they were.
        api().getMyAccount(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<AccountBean>>() {
                    @Override
                    public void onNext(BaseJsonBean<AccountBean> accountBeanBaseJsonBean) {
                        if (accountBeanBaseJsonBean.getCode() == 1) {
                            AccountBean bean = accountBeanBaseJsonBean.getData();
                            // The int id is turned into a String by concatenation, because
                            // TextView.setText with an int would look it up as a string resource
                            // id.
                            tvId.setText(bean.getId()+"");
                            tvNickname.setText(bean.getNickname());
                            tvBirthday.setText(bean.getBirthday());
                            ImageUtil.loadImage(mContext, ivHead, R.mipmap.icon_loading_head3x, bean.getAvatar2());
                            // Gender 0 shows "not set" and 1 shows male. Any other value, such as
                            // 2 or -1, shows female.
                            tvSex.setText(bean.getGender()==0?"未设置":bean.getGender()==1?"男":"女");
                            tvPhone.setText(bean.getXing_mobile());
                        } else {
                            showServerErrorToast();
                        }
                    }
                });
    }

    private void apiSetHead(String url,String showUrl) {
        // The server receives USE_URL joined directly to the save path, with no separator added.
        // For example, save path p is sent as USE_URL + p. The url from the upload is used only
        // for display.
        api().updateAvatar(Config.Token, Config.USE_URL + url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                               @Override
                               public void onNext(BaseJsonBean baseJsonBean) {
                                   // Only code 1 updates the image, the stored value, Config and
                                   // the chat info. The server's message is toasted in every case.
                                   if (baseJsonBean.getCode() == 1) {
                                       RequestOptions requestOptions = new RequestOptions();
                                       Glide.with(mContext)
                                               .load(showUrl)
                                               .apply(requestOptions)
                                               .into(ivHead);
                                       //保存数据
                                       SharedPreferenceUtil.put(AccountActivity.this, "AVATAR", showUrl);
                                       // Stored in Config as well as in preferences, so code that
                                       // reads Config.AVATAR later in this process sees the new
                                       // avatar without reading storage again.
                                       Config.AVATAR = showUrl;
                                       // The chat SDK's cached entry is refreshed at once, and
                                       // then the provider is replaced. The new provider returns
                                       // the current user's id, nickname and new avatar when asked
                                       // about the current user, and null for any other id.
                                       RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(Config.USER_ID), Config.NICKNAME, Uri.parse(showUrl)));
                                       RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                           @Override
                                           public UserInfo getUserInfo(String s) {
                                               if (!String.valueOf(Config.USER_ID).equals(s)) {
                                                   return null;
                                               }
                                               UserInfo userInfo = new UserInfo(String.valueOf(Config.USER_ID), Config.NICKNAME, Uri.parse(showUrl));
                                               return userInfo;
                                           }
                                       }, true);
                                   }
                                   showToast(baseJsonBean.getMsg());
                               }
                           });
    }

    /**
     * On code 1, the text view, the NICKNAME preference, Config.NICKNAME and the chat SDK cache
     * entry all take the new name. The avatar in that cache entry is whatever Config.AVATAR holds
     * at that moment. The server's message is toasted whatever the code.
     */
    private void apiSetName(String name) {
        api().updateNickname(Config.Token, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            tvNickname.setText(name);
                            SharedPreferenceUtil.put(AccountActivity.this, "NICKNAME", name);
                            Config.NICKNAME = name;
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(String.valueOf(Config.USER_ID), name, Uri.parse(Config.AVATAR)));

                        }
                        showToast(baseJsonBean.getMsg());
                    }
                });
    }

    /**
     * The date is the picker's yyyy-MM-dd text. The birthday view changes only on code 1, and the
     * server's message is toasted either way.
     */
    private void apiSetBirthday(String date) {
        api().updateBirthday(Config.Token, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            tvBirthday.setText(date);
                        }
                        showToast(baseJsonBean.getMsg());
                    }
                });
    }

    /**
     * The head, nickname and birthday rows edit values on this screen. The logoff, password and
     * phone rows open their own screens, and onStart refreshes the values when the user returns.
     */
    @OnClick({R.id.vg_head, R.id.vg_nickname, R.id.vg_birthday, R.id.vg_logoff, R.id.vg_reset_password, R.id.vg_reset_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vg_birthday://生日
                setBirthday();
                break;
            case R.id.vg_head://头像
                setHead();
                break;
            case R.id.vg_logoff:
                goActivity(LogoffActivity.class);
                break;
            case R.id.vg_nickname://昵称
                setName();
                break;
            case R.id.vg_reset_password://修改密码
                goActivity(ResetPasswordActivity.class);
                break;
            case R.id.vg_reset_phone://修改手机号
                goActivity(ResetPhoneActivity.class);
                break;
            default:
                break;
        }
    }


}
