/*
 * Lets the user change a topic's description, icon and background image; the title is loaded but
 * cannot be edited. initView loads the current values for the bundle's id. Each image tap runs the
 * gallery picker and then uploads the chosen file, and a successful upload stores the returned
 * save path in paramImage or paramImageBg. commit sends the description with those two paths and
 * closes the screen when the server returns code 1.
 */
package com.brilario.shejiao.topic;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.bean.PostFiel;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.topic.model.TopicDetailModel;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GlideEnginePic;
import com.brilario.shejiao.util.ImageUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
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
 * 编辑话题
 */
public class TopicEditActivity extends BasePBActivity {

    @BindView(R.id.iv_upload_bg)
    ImageView ivUploadBg;
    @BindView(R.id.iv_upload_icon)
    ImageView ivUploadIcon;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_desc)
    EditText etDesc;

    /**
     * Server save paths from upload. Each stays null until an upload for that image succeeds, and
     * commit sends whatever it holds.
     */
    private String paramImage, paramImageBg, paramDesc;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        etTitle.setEnabled(false);
        // Reads the id without a default, so a missing key gives 0.
        getTopicData(bundle.getInt("id"));
    }

    @Override
    public void initEvent() {

    }

    @OnClick({R.id.tv_upload, R.id.iv_upload_icon, R.id.iv_upload_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_upload:
                commit();
                break;
            case R.id.iv_upload_icon:
                selectedPicture(ivUploadIcon);
                break;
            case R.id.iv_upload_bg:
                selectedPicture(ivUploadBg);
                break;
        }
    }

    private void getTopicData(int id) {
        api().getTopicDetail(Config.Token, id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<TopicDetailModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<TopicDetailModel> topicDetailModelBaseJsonBean) {
                        // Fields are filled only on code 1, and any other code is ignored
                        // silently. Each image is loaded only when its URL is non-null.
                        if (topicDetailModelBaseJsonBean.getCode() == 1) {
                            etTitle.setText(topicDetailModelBaseJsonBean.getData().getName());
                            etDesc.setText(topicDetailModelBaseJsonBean.getData().getSay2());
                            if (topicDetailModelBaseJsonBean.getData().getImage2() != null) {
                                ImageUtil.loadImage(mContext, ivUploadIcon, topicDetailModelBaseJsonBean.getData().getImage2());
                            }
                            if (topicDetailModelBaseJsonBean.getData().getBack_image2() != null) {
                                ImageUtil.loadImage(mContext, ivUploadBg, topicDetailModelBaseJsonBean.getData().getBack_image2());
                            }
                        }
                    }
                });
    }

    private void selectedPicture(ImageView imageView) {
        // Without storage permission, the picker is not opened; the permission is requested with
        // code 18 and the method returns.
        int check = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (check == PackageManager.PERMISSION_GRANTED) {
            // Picks one image, crops it square, compresses it and shows it with the Glide engine.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .isPreviewImage(true)
                    .isEnableCrop(true)
                    .withAspectRatio(1, 1)//裁剪比例
                    .rotateEnabled(false)//旋转
                    .isCompress(true)
                    .isWeChatStyle(true)
                    .imageEngine(GlideEnginePic.createGlideEngine())
                    .minimumCompressSize(1)//压缩比限制
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // Prefers the compressed file and falls back to the original path when
                            // no compressed path was produced.
                            String image = result.get(0).getCompressPath();
                            if (TextUtils.isEmpty(image)) {
                                image = result.get(0).getPath();
                            }
                            // Passes the tapped ImageView so upload knows which preview to update
                            // and which field to fill.
                            upload(image, imageView);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 18);
        }
    }

    private void upload(String filePath, ImageView imageView) {
        showLoadingDialog();
        // Builds its own Retrofit on Config.USE_URL with a Gson converter for each upload, instead
        // of using api(). enqueue delivers the result asynchronously through the Callback.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.USE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // 使用 postFile
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // MultipartBody.Part 使用 partName， file name， 以及对应的RequestBody
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        ApiService apiService = retrofit.create(ApiService.class);
        Call<PostFiel> call = apiService.post_file(Config.Token, body);

        call.enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                dismissLoadingDialog();
                // The preview is refreshed and the path stored only when the body, its data and
                // the url are all non-null. Otherwise the dialog just closes with no message.
                if (response.body() != null && response.body().getData() != null && response.body().getData().getUrl() != null) {
                    String imgUrl = response.body().getData().getUrl();
                    String savePath = response.body().getData().getSave_path();
                    DebugLog.d("imgUrl = " + imgUrl);
                    DebugLog.d("savePath = " + savePath);

                    ImageUtil.loadImage(mContext, imageView, imgUrl);
                    // Compares by identity: any view other than the icon is treated as the
                    // background.
                    if (imageView == ivUploadIcon) {
                        paramImage = savePath;
                    } else {
                        paramImageBg = savePath;
                    }
                }
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                dismissLoadingDialog();
                showToast(t.getMessage());
            }
        });
    }

    private void commit() {
        showLoadingDialog();
        // The description is read at submit time; the images come from earlier uploads.
        paramDesc = etDesc.getText().toString();
        api().commitTopicEdit(Config.Token, bundle.getInt("id"), paramDesc, paramImage, paramImageBg)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        showToast(baseJsonBean.getMsg());
                        dismissLoadingDialog();
                        // On any other code, the screen stays open with the server message shown
                        // so the user can retry.
                        if (baseJsonBean.getCode() == 1) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }
}
