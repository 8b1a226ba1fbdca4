/*
 * Collects profile details (school, birthday, gender, region, height, hobbies, self-introduction),
 * a grid of up to six pictures and a separate video grid, then uploads the media and submits the
 * profile. Pickers and popups fill the text views, and MyResultCallback appends gallery picks to
 * the two GridImageAdapter2 grids. The submit button validates the fields, gathers local paths
 * into fileList and videoPathOrigin, and starts postFile. postFile uploads the video first if
 * there is one, then each picture in order, one request at a time, and records the server save
 * paths. After the last picture succeeds, submitInfo sends the profile with videoPath and the JSON
 * list img_arr; these fields and fileUploadCount are shared across the chained callbacks and are
 * reset before each submit.
 */
package com.brilario.shejiao.bang;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopupext.listener.CityPickerListener;
import com.lxj.xpopupext.popup.CityPickerPopup;
import com.brilario.shejiao.R;
import com.brilario.shejiao.bang.adapter.GridImageAdapter2;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.bean.PostFiel;
import com.brilario.shejiao.login.SchoolChooseActivity;
import com.brilario.shejiao.moment.adapter.FullyGridLayoutManager;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.CalendarStringtUtil;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GlideEnginePic;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.view.pickerwheelview.builder.OptionsPickerBuilder;
import com.brilario.shejiao.view.pickerwheelview.builder.TimePickerBuilder;
import com.brilario.shejiao.view.pickerwheelview.listener.CustomListener;
import com.brilario.shejiao.view.pickerwheelview.listener.OnOptionsSelectListener;
import com.brilario.shejiao.view.pickerwheelview.listener.OnTimeSelectListener;
import com.brilario.shejiao.view.pickerwheelview.view.OptionsPickerView;
import com.brilario.shejiao.view.pickerwheelview.view.TimePickerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.jessyan.autosize.utils.LogUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpLoadInfoActivity extends BasePBActivity {

    @BindView(R.id.tv_school)
    TextView tv_school;
    @BindView(R.id.rv)
    RecyclerView rv_img;
    @BindView(R.id.rv_video)
    RecyclerView rv_video;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.ed_shengao)
    TextView ed_shengao;
    @BindView(R.id.ed_place)
    TextView ed_place;

    @BindView(R.id.ed_aihao)
    EditText ed_aihao;
    @BindView(R.id.ed_jieshao)
    EditText ed_jieshao;

    /**
     * Filled only by the school chooser result in onActivityResult; it is not validated on submit,
     * so an empty string is sent if no school was picked.
     */
    String school_id = "";

    /**
     * mAdapter backs the picture grid (rv_img) and is filled by selectImages; mAdapter2 backs the
     * video grid (rv_video) and is filled by selectVideo.
     */
    private GridImageAdapter2 mAdapter;
    private GridImageAdapter2 mAdapter2;
    private static final int PICTURE_SELECTOR_SPAN = 3;
    /**
     * Server save paths of uploaded pictures, appended in upload order by postFile and serialized
     * into img_arr once the last one succeeds.
     */
    private List<String> imageSavePathList = new ArrayList<>();

    /**
     * videoPath is the server save path returned for the video; videoPathOrigin is the local file
     * chosen for upload; img_arr is the JSON array of picture save paths sent by submitInfo.
     */
    private String videoPath = "";
    private String videoPathOrigin = "";
    private String img_arr = "";

    public static final int REQUEST_CODE_ADD_MOMENT = 101;

    private OptionsPickerView<String> pvCustomOptions;
    /**
     * 0 means not chosen yet and blocks submit; the picker sets 2 for its first entry (female) and
     * 1 for the second (male).
     */
    int gender = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bang_data;
    }

    /**
     * 时间选择器
     */
    private TimePickerView mTimePicker3;

    List<String> tallList = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        // Builds the height options "150" through "200": i runs 0..50, so 51 entries, e.g. i = 20
        // gives "170".
        for (int i = 0; i < 51; i++) {
            tallList.add((i + 150) + "");
        }

        mTimePicker3 = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date, View v) {//选中事件回调
                tv_birthday.setText(date);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)//是否显示为对话框样式
                .setFormat("yyyy-MM-dd")
                .setSelectChangeListener()
                .setTextXOffset(40, 0, -40, 0, 0, 0)
                .build();


        rv_video.setLayoutManager(new FullyGridLayoutManager(mContext,
                PICTURE_SELECTOR_SPAN, GridLayoutManager.VERTICAL, false));
        rv_video.addItemDecoration(new GridSpacingItemDecoration(PICTURE_SELECTOR_SPAN,
                ScreenUtils.dip2px(UpLoadInfoActivity.this, 10), false));
        mAdapter2 = new GridImageAdapter2(mContext, onAddVideoClickListener);
        // Both grids read the same saved-state key, so a restored list is placed into each
        // adapter.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorList") != null) {
            mAdapter2.setList(savedInstanceState.getParcelableArrayList("selectorList"));
        }
        mAdapter2.setSelectMax(6);
        rv_video.setAdapter(mAdapter2);
        // Tapping a video-grid item previews it according to its media type; the switch is driven
        // by the item's MIME type, not by which grid it sits in.
        mAdapter2.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter2.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String mimeType = media.getMimeType();
                int mediaType = PictureMimeType.getMimeType(mimeType);
                switch (mediaType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(this)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .isWeChatStyle(true)
                                .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(this).externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(this)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .isWeChatStyle(true)// 是否开启微信图片选择风格
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                .imageEngine(GlideEnginePic.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .openExternalPreview(position, selectList);

                        break;
                }
            }
        });

        rv_img.setLayoutManager(new FullyGridLayoutManager(mContext,
                PICTURE_SELECTOR_SPAN, GridLayoutManager.VERTICAL, false));
        rv_img.addItemDecoration(new GridSpacingItemDecoration(PICTURE_SELECTOR_SPAN,
                ScreenUtils.dip2px(UpLoadInfoActivity.this, 10), false));
        mAdapter = new GridImageAdapter2(mContext, onAddPicClickListener);
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorList") != null) {
            mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
        }
        mAdapter.setSelectMax(6);
        rv_img.setAdapter(mAdapter);
        // Same preview behaviour as the video grid, applied to the picture grid.
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String mimeType = media.getMimeType();
                int mediaType = PictureMimeType.getMimeType(mimeType);
                switch (mediaType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(this)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .isWeChatStyle(true)
                                .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(this).externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(this)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .isWeChatStyle(true)// 是否开启微信图片选择风格
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
                                .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                                .imageEngine(GlideEnginePic.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .openExternalPreview(position, selectList);

                        break;
                }
            }
        });

        // One options picker serves both the gender and the height choice; the tag passed with
        // setPicker tells the listener which one is open.
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v, int tag) {
                //返回的分别是三个级别的选中位置
                if (tag == 0) {
                    // Index 0 is the first entry of the two-item list built for the sex row ("女"),
                    // mapped to gender 2; any other index maps to 1.
                    if (options1 == 0) {
                        gender = 2;
                        tv_sex.setText("女");
                    } else {
                        gender = 1;
                        tv_sex.setText("男");
                    }
                } else if (tag == 1) {
                    // The index points into tallList, e.g. options1 = 20 writes "170" (no unit).
                    ed_shengao.setText(tallList.get(options1));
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
                                // returnData delivers the current wheel position to the select
                                // listener above before the picker closes; cancel only closes it,
                                // so nothing is written.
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
                .setTextColorCenter(Color.parseColor("#32D4EB"))
                .build();

    }

    @Override
    public void initEvent() {

    }


    @OnClick({R.id.btn, R.id.ll_school, R.id.ed_shengao, R.id.ll_birthday, R.id.ed_place, R.id.ll_sex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // Checks run in this order and stop at the first empty field, showing a toast for
                // it; nothing is uploaded until all pass.
                if (tv_birthday.getText().toString().length() == 0) {
                    Toast.makeText(this, "请选择生日", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (gender == 0) {
                    Toast.makeText(this,"请选择性别",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (ed_place.getText().toString().length() == 0) {
                    Toast.makeText(this, "请输入地区", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ed_shengao.getText().toString().length() == 0) {
                    Toast.makeText(this, "请选择身高", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ed_aihao.getText().toString().length() == 0) {
                    Toast.makeText(this, "请输入爱好", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ed_jieshao.getText().toString().length() == 0) {
                    Toast.makeText(this, "请输入自我介绍", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Rebuilt on every submit so a retried submit does not upload stale or duplicated
                // entries.
                fileList.clear();
                for (LocalMedia media : mAdapter.getData()) {
                    // Pictures prefer the compressed file and fall back to the real path; other
                    // media (the picture grid can hold a video when picked first) use the real
                    // path, then the raw path.
                    if (PictureMimeType.getMimeType(media.getMimeType()) == PictureMimeType.ofImage()) {
                        fileList.add(TextUtils.isEmpty(media.getCompressPath()) ? media.getRealPath() : media.getCompressPath());
                    } else {
                        fileList.add(TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath());
                    }
                }

                videoPathOrigin = "";

                // Only the last item of the video grid is kept; the grid allows one video, so this
                // is normally the only entry.
                for (LocalMedia media : mAdapter2.getData()) {
                    if (PictureMimeType.getMimeType(media.getMimeType()) == PictureMimeType.ofImage()) {
                        videoPathOrigin = TextUtils.isEmpty(media.getCompressPath()) ? media.getRealPath() : media.getCompressPath();
                    } else {
                        videoPathOrigin = TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
                    }
                }

                // A picture is required; the check comes after path collection because it relies
                // on fileList.
                if (fileList.size() == 0) {
                    Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Resets every piece of state the upload chain shares, so fileUploadCount starts
                // again at index 0 and old save paths are dropped.
                imageSavePathList.clear();
                videoPath = "";
                img_arr = "";
                fileUploadCount = 0;
                // With a video, it is uploaded first and its success callback starts the picture
                // uploads; otherwise the chain starts directly with picture 0.
                if (videoPathOrigin.length() > 0) {
                    postFile(videoPathOrigin, true);
                } else {
                    postFile(fileList.get(0), false);
                }
                break;
            case R.id.ll_school:
                Intent intent = new Intent(UpLoadInfoActivity.this, SchoolChooseActivity.class);
                // Request code 100 is matched in onActivityResult to read back the chosen school.
                startActivityForResult(intent, 100);
                break;
            case R.id.ed_shengao:
                // The 1 lines up with the tag == 1 height branch of the options listener.
                pvCustomOptions.setPicker(tallList, 1, 0);
                break;
            case R.id.ll_birthday:
                // The birthday picker is given a 1970-01-01 calendar built from a string before it
                // is shown.
                Calendar calendar = new CalendarStringtUtil().stringToCalendar("1970-01-01", "yyyy-MM-dd");
                mTimePicker3.setStartTimeUpperLimit(calendar);
                mTimePicker3.show(view);
                break;
            case R.id.ed_place:
                showCityDialog();
                break;
            case R.id.ll_sex:
                List<String> list = new ArrayList<>();
                list.add("女");
                list.add("男");
                // Entry order matters: the listener maps index 0 to gender 2 and index 1 to gender
                // 1, and the 0 matches its tag == 0 branch.
                pvCustomOptions.setPicker(list, 0, 0);
                break;
        }
    }

    /**
     * Last step of the upload chain, called only after every picture has been uploaded; it relies
     * on videoPath and img_arr already holding server paths, and the profile id comes from the
     * launching intent's "id" extra.
     */
    public void submitInfo() {
        api().submitInfo(Config.Token,
                getIntent().getStringExtra("id"),
                tv_birthday.getText().toString(),
                gender,
                ed_place.getText().toString().trim(),
                school_id,
                ed_shengao.getText().toString().trim(),
                ed_aihao.getText().toString().trim(),
                ed_jieshao.getText().toString().trim(),
                videoPath,
                img_arr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean data) {
                        // Closes the "上传中" dialog opened by postFile; a code of 1 counts as
                        // success and closes the screen, any other code shows the server message.
                        WaitDialog.dismiss();
                        if (data.getCode() == 1) {
                            UpLoadInfoActivity.this.showToast("上传成功");
                            finish();
                        } else {
                            UpLoadInfoActivity.this.showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The wait dialog is also closed on network or parse errors so the screen
                        // is not left blocked.
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * Receives gallery picks for one grid and appends them to that grid's adapter instead of
     * replacing its contents.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        /**
         * Both a weak and a strong reference to the same adapter are held; the strong field is
         * used for the select limit and the weak one for appending.
         */
        private WeakReference<GridImageAdapter2> mAdapterWeakReference;
        GridImageAdapter2 adapter;

        public MyResultCallback(GridImageAdapter2 adapter) {
            super();
            this.mAdapterWeakReference = new WeakReference<>(adapter);
            this.adapter = adapter;
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            // Each result overwrites the limit, so the last item decides it: pictures allow six, a
            // video or other media allows one.
            for (int i = 0; i < result.size(); i++) {
                if (PictureMimeType.getMimeType(result.get(i).getMimeType()) == PictureMimeType.ofImage()) {
                    adapter.setSelectMax(6);
                } else {
                    adapter.setSelectMax(1);
                }
            }

            // Appends the new picks to the existing list and redraws the whole grid.
            if (mAdapterWeakReference.get() != null) {
                mAdapterWeakReference.get().getData().addAll(result);
                mAdapterWeakReference.get().notifyDataSetChanged();
            }
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * The add tile of the video grid opens the video-only gallery; the picture grid's add tile
     * opens selectImages.
     */
    private GridImageAdapter2.onAddPicClickListener onAddVideoClickListener = new GridImageAdapter2.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            selectVideo();

        }
    };

    private GridImageAdapter2.onAddPicClickListener onAddPicClickListener = new GridImageAdapter2.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            selectImages();
        }
    };

    private void selectVideo() {
        int check1 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int check2 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both storage permissions must already be granted; otherwise they are requested and the
        // user has to tap again after granting, since no permission result handling is shown here.
        if (check1 == PackageManager.PERMISSION_GRANTED &&
                check2 == PackageManager.PERMISSION_GRANTED) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo())
                    .maxSelectNum(1)
                    .maxVideoSelectNum(1)
                    .isWithVideoImage(false)
                    .isPreviewImage(true)
                    .isPreviewVideo(true)
                    .isCompress(true)
                    .compressQuality(90)
                    .videoMinSecond(1)
                    .videoMaxSecond(16)
                    .recordVideoSecond(15)
                    .isWeChatStyle(true)
                    .imageEngine(GlideEnginePic.createGlideEngine())
                    .minimumCompressSize(1)
                    .forResult(new MyResultCallback(mAdapter2));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 0x12);
        }
    }

    private void selectImages() {
        // The picture grid holds at most six items, so a full grid ignores further add taps.
        if (mAdapter.getData().size() >= 6) {
            return;
        }
        int check1 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int check2 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (check1 == PackageManager.PERMISSION_GRANTED &&
                check2 == PackageManager.PERMISSION_GRANTED) {
            int mimeType;
            // The first pick may be any media type; later picks are limited to the type of the
            // first item already in the grid, so pictures and a video are not mixed.
            if (mAdapter.getData().isEmpty()) mimeType = PictureMimeType.ofAll();
            else
                mimeType = PictureMimeType.getMimeType(mAdapter.getData().get(0).getMimeType());
            PictureSelector.create(this)
                    .openGallery(mimeType)
                    .maxSelectNum(6 - mAdapter.getData().size())
                    .maxVideoSelectNum(1)
                    .isWithVideoImage(false)
                    .isPreviewImage(true)
                    .isPreviewVideo(true)
                    .isCompress(true)
                    .compressQuality(90)
                    .videoMinSecond(1)
                    .videoMaxSecond(16)
                    .recordVideoSecond(15)
                    .isWeChatStyle(true)
                    .imageEngine(GlideEnginePic.createGlideEngine())
                    .minimumCompressSize(1)
                    .forResult(new MyResultCallback(mAdapter));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 0x12);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the school chooser (request 100) updates the school text
        // and id; a cancel leaves both unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            tv_school.setText(data.getStringExtra("school"));
            school_id = data.getStringExtra("school_id");
        }
    }

    /**
     * Index into fileList of the picture currently being uploaded, advanced in postFile's success
     * callback.
     */
    int fileUploadCount = 0;
    ArrayList<String> fileList = new ArrayList<>();

    /**
     * Uploads one file as multipart field "file" and, on success, chains the next upload or the
     * final submit. When isVideo is false the path argument is ignored and
     * fileList.get(fileUploadCount) is sent, so callers must set fileUploadCount first; the video
     * branch passes "" for this reason.
     */
    private void postFile(String path, boolean isVideo) {
        // The dialog stays up across the whole chain and is closed only on a failure, a stop
        // condition or in submitInfo.
        WaitDialog.show(this, "上传中");


        String Url = Config.USE_URL;

        String url;
        if (isVideo) {
            url = path;
        } else {
            url = fileList.get(fileUploadCount);
        }

        // A new Retrofit client pointed at Config.USE_URL is built for each file.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        File file = new File(url);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part body = null;
        try {
            // The file name is URL-encoded before it goes into the multipart header; UTF-8 is a
            // charset every Java platform supports, so the catch branch is not reached in
            // practice.
            body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), requestBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ApiService service = retrofit.create(ApiService.class);
        Call<PostFiel> call = service.post_file(Config.Token, body);
        call.enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {

                DebugLog.e("=============onResponse " + (fileUploadCount + 1) + "====="+response.toString()+" ===="
                        + (response.body() != null ? response.body().getMsg() : null));
                // A missing body, data object or URL ends the chain silently: the dialog closes
                // and nothing else runs.
                if (response.body() == null) {
                    WaitDialog.dismiss();
                    return;
                }
                if (response.body().getData() == null) {
                    WaitDialog.dismiss();
                    return;
                }
                if (response.body().getData().getUrl() == null) {
                    WaitDialog.dismiss();
                    return;
                }
                String save_path = response.body().getData().getSave_path();
                DebugLog.e("=============onResponse-- " + response.body().getData().getSave_path());
                if (isVideo) {
                    videoPath = save_path;
                    // An empty video save path stops the chain; otherwise the picture uploads
                    // start from fileUploadCount, which is 0 at this point.
                    if (!TextUtils.isEmpty(videoPath)) {
                        //上传完视频以后开始上传图片
                        if (fileList.size() > 0) {
                            postFile("", false);
                        }
                    } else {
                        WaitDialog.dismiss();
                    }
                } else {
                    imageSavePathList.add(save_path);
                    // Uploads continue while the index is below the last position, e.g. with 3
                    // pictures indexes 0 and 1 chain onward and index 2 triggers the submit.
                    if (fileUploadCount < (fileList.size() - 1)) {
                        fileUploadCount++;
                        postFile(fileList.get(fileUploadCount), false);
                    } else {
                        // Serializes the collected save paths as a JSON string array for the
                        // img_arr form field.
                        img_arr = new Gson().toJson(imageSavePathList);
                        submitInfo();
                    }
                }
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                LogUtils.e("===========================================" + t.getMessage());
                WaitDialog.dismiss();
                // Only failures whose message contains "timeout" show a toast; other failures just
                // close the dialog.
                if (t.getMessage() != null && t.getMessage().contains("timeout")) {
                    showToast("上传超时");
                }
            }
        });
    }

    /**
     * 身高选择
     */
    private void showTallDialog() {
        // Labels run from "150cm" to "200cm" (51 entries), and the chosen label, unit included, is
        // written to the height field, unlike the bare numbers from tallList.
        String[] ages = new String[51];
        for (int i = 0; i < 51; i++) {
            ages[i] = (i + 150) + "cm";
        }
        // The list popup is capped at two thirds of the screen height.
        new XPopup.Builder(mContext)
                .maxHeight(ScreenUtil.getScreenHeight(mContext) / 3 * 2)
                .asCenterList("身高", ages, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        ed_shengao.setText(text);
                    }
                })
                .show();
    }

    /**
     * 城市选择
     */
    private void showCityDialog() {
        CityPickerPopup cityPicker = new CityPickerPopup(this);
        // Intermediate wheel changes are ignored; only a confirmed choice updates the region
        // field.
        cityPicker.setCityPickerListener(new CityPickerListener() {
            @Override
            public void onCityChange(String province, String city, String area) {
            }

            @Override
            public void onCityConfirm(String province, String city, String area, View v) {
                // The region is stored as one display string, e.g. province "A", city "B", area
                // "C" gives "A - B - C", and it is submitted in that form.
                ed_place.setText(province + " - " + city + " - " + area);
            }
        });

        new XPopup.Builder(this)
                .asCustom(cityPicker)
                .show();
    }

}
