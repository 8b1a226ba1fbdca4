/*
 * Report screen for a user, a post, a comment or a square message. The caller's bundle sets the
 * report type and target ids. The reasons come from the server into a three-column grid with one
 * selected item, and up to three images can be picked, previewed and removed from the preview.
 * Commit shows a loading dialog and uploads the images one after another, collecting each returned
 * save path. Only after the last upload, or at once when there are no images, does it send the
 * report with the chosen reason, optional text and the paths as JSON. Any failed upload stops the
 * chain and submits nothing.
 */
package com.brilario.shejiao.mine;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.bean.PostFiel;
import com.brilario.shejiao.mine.adapter.LogoffAdapter;
import com.brilario.shejiao.mine.model.LogoffModel;
import com.brilario.shejiao.moment.adapter.FullyGridLayoutManager;
import com.brilario.shejiao.moment.adapter.GridImageAdapter;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.GlideEnginePic;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.LogUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 投诉
 */
public class TipOffActivity extends BasePBActivity {

    private int type = 1; // 1.投诉用户；2.投诉动态；3.投诉评论；4.投诉广场消息
    /**
     * These -1 defaults are always replaced in initView. Bundle.getInt returns 0 for a key the
     * caller left out, so an unused id ends up 0, not -1.
     */
    private int user_id = -1;
    private int ping_id = -1;
    private int look_id = -1;
    private String cnt;
    private int id;

    @BindView(R.id.rv_reason)
    RecyclerView rvReason;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.et_input)
    EditText etInput;

    /**
     * Holds the reason list; its current selection supplies the reason id in getParamsMap.
     */
    private LogoffAdapter adapterReason;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tip_off;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Requires the base class to have filled bundle from the launching intent; the type read
        // here decides which id getParamsMap sends.
        type = bundle.getInt("type");
        user_id = bundle.getInt("user_id");
        ping_id = bundle.getInt("ping_id");
        look_id = bundle.getInt("look_id");

        initTypeList();
        initImageList(savedInstanceState);
        // Listens for deletions made inside the image preview; onDestroy removes the receiver
        // using the same action string.
        BroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
    }

    @Override
    public void initEvent() {
        // Reasons are loaded once when the screen opens; if the request fails, the grid stays
        // empty.
        getTipOffReason();
    }

    private void initTypeList() {
        adapterReason = new LogoffAdapter(mContext);
        rvReason.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvReason.setAdapter(adapterReason);
        // A tap only moves the selection. The reason actually submitted is whatever getSelection
        // returns when the report is built.
        adapterReason.setOnItemClickListener((view, position, data) -> {
            adapterReason.setSelection(position);
        });
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // Commit always starts the upload chain, which calls commit() itself when uploads are done
        // or when there are no images.
        uploadImages();
    }

    /**
     * ———————————————————————— 选择图片 上传图片 GridImageAdapter ———————————————————————— ↓ ↓ ↓
     */

    private GridImageAdapter adapterImage;
    /**
     * Used as both the grid column count and the selection cap, matching maxSelectNum(3) in
     * selectImages.
     */
    private final int SPAN = 3;

    private void initImageList(Bundle savedInstanceState) {
        rvImage.setLayoutManager(new FullyGridLayoutManager(mContext, SPAN, GridLayoutManager.VERTICAL, false));
        rvImage.addItemDecoration(new GridSpacingItemDecoration(SPAN, ScreenUtils.dip2px(this, 8), false));
        adapterImage = new GridImageAdapter(mContext, onAddPicClickListener);
        // Restores the list that onSaveInstanceState stored under the same "selectorList" key, so
        // picked images survive recreation.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorList") != null) {
            adapterImage.setList(savedInstanceState.getParcelableArrayList("selectorList"));
        }
        adapterImage.setSelectMax(SPAN);
        rvImage.setAdapter(adapterImage);
        // Only image items open the preview, because the picker is limited to images; other media
        // types fall through without action.
        adapterImage.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = adapterImage.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String mimeType = media.getMimeType();
                int mediaType = PictureMimeType.getMimeType(mimeType);
                switch (mediaType) {
                    case PictureConfig.TYPE_IMAGE:
                        // 预览图片
                        PictureSelector.create(TipOffActivity.this)
                                .themeStyle(R.style.picture_default_style)
                                .isWeChatStyle(true)// 是否开启微信图片选择风格
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                .imageEngine(GlideEnginePic.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });
    }

    /**
     * A field initializer, so it exists before initImageList passes it to the adapter.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            selectImages();
        }
    };

    /**
     * 请求动态权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 回调结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 18 is the request code used in selectImages. Each granted permission clears the picture
        // cache directory, and each denied one shows the permission toast. The gallery is not
        // reopened, so the user must tap add again.
        if (requestCode == 18) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    PictureFileUtils.deleteCacheDirFile(mContext, PictureMimeType.ofImage());
                } else {
                    Toast.makeText(mContext, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (adapterImage != null) {
            // Saves only a non-empty list. The cast requires getData to return an ArrayList.
            if (adapterImage.getData() != null && adapterImage.getData().size() > 0) {
                outState.putParcelableArrayList("selectorList", (ArrayList<? extends Parcelable>) adapterImage.getData());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the same action used in initView.
        if (broadcastReceiver != null && mContext != null) {
            BroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        }
    }

    /**
     * Holds the adapter weakly, so a picker result that arrives after the adapter is gone is
     * dropped instead of keeping it alive.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        private WeakReference<GridImageAdapter> mAdapterWeakReference;

        public MyResultCallback(GridImageAdapter adapter) {
            super();
            this.mAdapterWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            // The picker gets the current list through selectionData, so the result replaces the
            // whole list rather than adding to it.
            if (mAdapterWeakReference.get() != null) {
                mAdapterWeakReference.get().setList(result);
                mAdapterWeakReference.get().notifyDataSetChanged();
            }
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Keeps the grid in step with deletions made in the external preview. Without it, a deleted
     * image would still be uploaded.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // 在预览时删除图片刷新界面
            if ("com.luck.picture.lib.action.delete_preview_position".equals(action)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // A missing "position" extra reads as 0, which removes the first image.
                    int position = extras.getInt("position");
                    ToastUtils.s(mContext, "delete image index:" + position);
                    adapterImage.remove(position);
                    adapterImage.notifyItemRemoved(position);
                }
            }
        }
    };

    private void selectImages() {
        int checkWriteStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE);
        int checkReadStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission
                .READ_EXTERNAL_STORAGE);
        // Both storage permissions are needed to open the gallery. If either is missing, both are
        // requested with code 18 and handled in onRequestPermissionsResult.
        if (checkWriteStorage == PackageManager.PERMISSION_GRANTED && checkReadStorage ==
                PackageManager.PERMISSION_GRANTED) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(3)
                    .isPreviewImage(true)
                    .isCompress(true)
                    .selectionData(adapterImage.getData())
                    .isWeChatStyle(true)
                    .imageEngine(GlideEnginePic.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .minimumCompressSize(1)  // 压缩图片
                    .forResult(new MyResultCallback(adapterImage));
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    18);
        }
    }

    //上传图片
    private int fileUploadCount;// 第几张图片
    /**
     * Server save paths in upload order; getParamsMap sends them as img_arr.
     */
    private List<String> imageSavePathList = new ArrayList<>(); // 图片路径集合
    private void uploadImages() {
        // Both the counter and the path list are reset on every submit, so a retry after a failure
        // starts from the first image and does not repeat paths.
        showLoadingDialog();
        fileUploadCount = 0;
        imageSavePathList.clear();
        // With no images the report goes out at once, and img_arr is sent as an empty JSON array,
        // "[]".
        if (adapterImage.getData().isEmpty()) {
            commit();
            return;
        }
        postFile();
    }

    /**
     * 获取投诉原因
     */
    private void getTipOffReason() {
        api().getTipOffData(Config.Token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<LogoffModel>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<LogoffModel>> listBaseJsonBean) {
                        if (listBaseJsonBean.getCode() == 1) {
                            adapterReason.resetDataList(listBaseJsonBean.getData());
                        }
                    }
                });
    }

    /**
     * 上传图片，等待上传成功后再提交反馈
     */
    private void postFile() {
        String filepath = "";
        if (!adapterImage.getData().isEmpty()) {
            // Prefers the compressed file. It falls back to the real path when the picker produced
            // no compressed copy.
            filepath = adapterImage.getData().get(fileUploadCount).getCompressPath() == null ? adapterImage.getData().get(fileUploadCount).getRealPath() : adapterImage.getData().get(fileUploadCount).getCompressPath();
        }
        File file = new File(filepath);
        // 创建 OkHttpClient
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(600L, TimeUnit.SECONDS)
                .readTimeout(600L, TimeUnit.SECONDS)
                .writeTimeout(600L, TimeUnit.SECONDS)
                .build();

        // 创建 Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.USE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())    //解析方法
                .build();
        // 创建 RequestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // 创建 MultipartBody.Part
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        Call<PostFiel> call = retrofit.create(ApiService.class).post_file(Config.Token, body);
        call.enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                if (response.body() != null) {
                    if (response.body().getData() != null) {
                        // An upload counts as done only when the body, its data and its url are
                        // all non-null. The save_path, not the url, is what gets recorded.
                        if (response.body().getData().getUrl() != null) {
                            String savePath = response.body().getData().getSave_path();
                            imageSavePathList.add(savePath);//存入一个上传好的图片
                            // Worked trace with three images: index 0 uploads and 0 < 2 moves to
                            // 1; 1 < 2 moves to 2; at 2 the test fails and commit runs. Each image
                            // is uploaded once, in order.
                            if (fileUploadCount < adapterImage.getData().size() - 1) {
                                fileUploadCount++;
                                postFile();//再次执行递归上传下一个图片
                            } else {
                                commit();
                            }
                            return;
                        }
                    }
                }
                // Reached when any of the checks above fails. The chain stops here, no report is
                // sent and the paths collected so far are discarded on the next submit.
                dismissLoadingDialog();
                showToast("上传失败");
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                LogUtils.d("===========================================" + t.getMessage());
                dismissLoadingDialog();
                // A message containing "timeout" gets a fixed timeout toast; any other failure
                // shows its raw message.
                if (t.getMessage() != null && t.getMessage().contains("timeout"))
                    showToast("上传超时");
                else
                    showToast(t.getMessage());
            }
        });
    }

    private void commit() {
        // The loading dialog is closed on both success and error. The screen stays open after a
        // report, unlike the feedback screen.
        api().tipOffCommit(Config.Token, getParamsMap()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        dismissLoadingDialog();
                        showToast(baseJsonBean.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Type 1 and type 2 both send user_id, type 3 sends ping_id and type 4 sends look_id. Any
     * other type sends no target id.
     */
    private Map<String, Object> getParamsMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        switch (type) {
            case 1:
            case 2:
                params.put("user_id", user_id);
                break;
            case 3:
                params.put("ping_id", ping_id);
                break;
            case 4:
                params.put("look_id", look_id);
                break;
        }
        // Dereferences the selected reason directly, so a reason must be available from the
        // adapter when commit runs.
        params.put("id", adapterReason.getSelection().getId());

        String input = etInput.getText().toString();
        // The text is added only when it is non-empty. It is not trimmed, so whitespace alone is
        // still sent as cnt.
        if (!input.isEmpty()) {
            params.put("cnt", input);
        }
        params.put("img_arr", new Gson().toJson(imageSavePathList));
        return params;
    }
}
