/*
 * Runs one chat screen: it hosts the Rong IM conversation fragment for the target user named in
 * the launching URI, and adds gift sending with SVGA animations, a CP flow with day selection and
 * tasks, a play-order panel with a countdown, photo and gallery image sending, and audio calls.
 * Almost every server action is an RxJava call that re-runs cpStatus() on success, and cpStatus()
 * is the one place that turns the server's status flags into dialogs, button states and the game
 * panel. Incoming events arrive through the handler that initView() registers with
 * MyReceiveMessageListener. A one-second Timer feeds timeHandler to tick the countdown and task
 * progress. initView() must run before anything else, because it sets targetId and
 * conversationType, which every later call reads.
 */
package com.brilario.shejiao.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.MyApplication;
import com.brilario.shejiao.chat.adapter.GridViewAdapter;
import com.brilario.shejiao.chat.adapter.TaskAdapter;
import com.brilario.shejiao.chat.adapter.ViewPagerAdapter;
import com.brilario.shejiao.chat.bean.CPTaskListBean;
import com.brilario.shejiao.chat.bean.CpStatusBean;
import com.brilario.shejiao.chat.bean.MyMessageBean;
import com.brilario.shejiao.chat.bean.SendGiftIsShowPopBean;
import com.brilario.shejiao.chat.listener.MyReceiveMessageListener;
import com.brilario.shejiao.chat.message.CustomizeGeneralMessage;
import com.brilario.shejiao.chat.message.CustomizeMessage;
import com.brilario.shejiao.chat.util.MessageUtil;
import com.brilario.shejiao.coin.MyCoinActivity;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.login.bean.GiftListBean;
import com.brilario.shejiao.main.MatchingActivity;
import com.brilario.shejiao.main.adapter.MatchingDayAdapter;
import com.brilario.shejiao.main.dean.MatchDayBean;
import com.brilario.shejiao.moment.BaseActivity2;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.square.UserPageActivity;
import com.brilario.shejiao.square.model.UserInfoModel;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GetMyBeiUtil;
import com.brilario.shejiao.util.GlideEnginePic;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.util.KeyBoardUtils;
import com.brilario.shejiao.util.SdcardUtil;
import com.brilario.shejiao.util.SharedPreferenceUtil;
import com.brilario.shejiao.view.CircleImageView;
import com.brilario.shejiao.view.ImageUtils;
import com.brilario.shejiao.view.dialog.ChatApplyDialog;
import com.brilario.shejiao.view.dialog.CpDialog;
import com.brilario.shejiao.view.dialog.GiftSendDialog;
import com.brilario.shejiao.view.dialog.SuccessDialog;
import com.brilario.shejiao.view.dialog.TaskDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Screen state lives in fields shared by click handlers, network callbacks and the two main-looper
 * handlers. All of these run on the main thread except the Timer task, which only posts messages
 * to timeHandler.
 */
public class ConversationActivity extends BaseActivity2 {

    /**
     * Output file for the crop intent. startPhotoZoom creates it and the request-code-3 branch of
     * onActivityResult reads it back.
     */
    private File file2;
    /**
     * Checked in onActivityResult. openCamera itself launches the camera with request code 2, and
     * that code is the branch that compresses and sends the photo.
     */
    private static final int CAMERA_REQUEST_CODE = 16;//创建一个请求参数常量
    /**
     * 请求相机权限码
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 18;
    @BindView(R.id.iv_call)
    ImageView iv_call;
    private String targetId;
    /**
     * Number of gifts on each ViewPager page of the gift popup. For example, 20 gifts give ceil(20
     * / 8) = 3 pages.
     */
    private int pageSize = 8;
    /**
     * Page whose indicator dot is highlighted. setOvalLayout updates it so the previous dot can be
     * reset when the page changes.
     */
    private int curIndex = 0;
    /**
     * Computed once, when the gift popup is first built, from the gift list size at that time.
     */
    private int pageCount;
    private String title;
    private List<View> mPagerList;
    private LayoutInflater mInflater;
    private LinearLayout idotLayout;
    @BindView(R.id.iv_menu)
    ImageView iv_menu;
    @BindView(R.id.iv_photo)
    ImageView iv_photo;
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.iv_cp)
    ImageView iv_cp;
    @BindView(R.id.iv_gift)
    ImageView iv_gift;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.edittext)
    EditText edittext;
    private PopupWindow mGiftPopupWindow;
    private PopupWindow mTaskPopupWindow;
    private ViewPager viewPager;
    ImageView iv_close;
    /**
     * One grid adapter per gift page, indexed by page number. The page-change listener uses it to
     * refresh the page that becomes visible, so that check marks set on another page show up.
     */
    private GridViewAdapter[] arr;
    private TextView tv_money;

    /**
     * Bottom-sheet dialog for picking the CP duration. OptionPowerInto creates it once and reuses
     * it.
     */
    SuccessDialog optionDialog_power;
    /**
     * 拍照
     */
    private Uri mCameraUri;
    /**
     * 照片路径
     */
    private String mCameraImagePath;
    MatchingDayAdapter mMatchingDayAdapter;
    private Conversation.ConversationType conversationType;
    /**
     * Static flag that is true between onResume and onStop. Other classes can read it to tell
     * whether a chat screen is in the foreground.
     */
    public static boolean Is_On_Top = false;

    /**
     * Exposes the other user's id read from the launching URI. It is null until initView has run.
     */
    public String getTargetId() {
        return targetId;
    }

    /**
     * Returns 1 while the ButterKnife-bound input field is present and 0 when it is null.
     */
    public int getIsLive() {
        return edittext==null ? 0 : 1;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on stop so that the foreground flag is not left set while the screen is hidden.
        Is_On_Top = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the per-chat background on every resume, so a background changed in the settings
        // screen takes effect on return. When no background is stored, an empty string is passed.
        ImageUtil.loadImage(this,iv_bg,GetMyBeiUtil.getInstance().getMyBg(targetId).length()>0?GetMyBeiUtil.getInstance().getMyBg(targetId):"");
        // Status is refreshed on every resume because actions taken on other screens can change
        // the CP or order state.
        cpStatus();
        Is_On_Top = true;
        // A successful match made in MatchingActivity leaves sendCPSuccess at 1. sendMessage
        // resets it to 0, so the match notice is sent only once, on the first resume after the
        // match.
        if(MatchingActivity.sendCPSuccess==1){
            sendMessage("2");
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.conversation;
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the soft keyboard, so a dialog or popup never opens on top of
        // it.
        hintKbTwo();
        switch (v.getId()) {
            case R.id.iv_photo://拍照:

                checkPermissionAndCamera();
                break;
            case R.id.iv_menu://聊天设置:
                // Settings need the CP id and the other user's avatar from the cached status, so
                // the click does nothing until cpStatus has answered at least once.
                if (mCpStatusBean == null || mCpStatusBean.getData() == null)
                    return;
                Intent intent = new Intent(ConversationActivity.this, SetChatActivity.class);
                intent.putExtra("id", targetId);
                intent.putExtra("cpid", mCpStatusBean.getData().getCp_id() + "");
                intent.putExtra("avatar", mCpStatusBean.getData().getOther_info().getAvatar());
                // Request code 10 comes back to onActivityResult carrying an optional
                // "remarkname", which replaces the title.
                startActivityForResult(intent, 10);
                break;
            case R.id.iv_pic://发送相册
                // The gallery opens only when storage write permission is already granted.
                // Otherwise the permission is requested with code 19.
                int permission = ContextCompat.checkSelfPermission(this,
                        "android.permission.WRITE_EXTERNAL_STORAGE");
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .isPreviewImage(true)
                            .isCompress(true)
                            .isWeChatStyle(true)
                            .imageEngine(GlideEnginePic.createGlideEngine())
                            .minimumCompressSize(1)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {

                                @Override
                                public void onResult(List<LocalMedia> result) {
                                    // maxSelectNum(1) caps the selection at one item, but the loop
                                    // sends every result. Each image goes out with the same path
                                    // used as both thumbnail and full image.
                                    for (LocalMedia media : result) {
                                        // Images prefer the compressed copy and fall back to the
                                        // real path when compression produced nothing. Other types
                                        // prefer the real path and fall back to the picker's own
                                        // path.
                                        if (PictureMimeType.getMimeType(media.getMimeType()) == PictureMimeType.ofImage()) {
                                            sendImage(TextUtils.isEmpty(media.getCompressPath()) ? media.getRealPath() : media.getCompressPath(), TextUtils.isEmpty(media.getCompressPath()) ? media.getRealPath() : media.getCompressPath());

                                        } else {
                                            sendImage(TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath(), TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath());
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                            PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_gift://礼物
                // The gift list is fetched lazily. The first tap loads it, and getGift opens the
                // popup when the list is non-empty. Later taps reuse the cached list.
                if (mGiftList.size() == 0) {
                    getGift();
                } else {
                    giftPop();
                }
                break;
            case R.id.iv_cp:
                if (mCpStatusBean == null)
                    return;
                // cp_id -1 means no CP: the duration picker opens, after the day list is fetched
                // on first use. cp_id 0 falls through and does nothing; in that state cpStatus
                // shows tv_status. Any other value is an active CP id, and the task list is loaded
                // and shown.
                if (mCpStatusBean.getData().getCp_id() == -1) {
                    if (mListMatchDay.size() == 0) {
                        cpDay();
                    } else {
                        OptionPowerInto();
                    }
                } else if (mCpStatusBean.getData().getCp_id() == 0) {

                } else {
                    getTask(true);
                }
                break;
            case R.id.tv_status://CP申请

                // Type 2 in showNoticeDialog only acts on the negative button. Here the negative
                // button reads "是", so tapping it calls chatCpNot.
                showNoticeDialog("是否取消CP申请", R.drawable.dot_white, R.drawable.dot_gray, 2, "否", "是");
                break;
            case R.id.iv_call://语音
                if(mCpStatusBean==null||mCpStatusBean.getData()==null)
                    return;
                // A call_id of 0 blocks the call with a toast asking for mutual follow. Any other
                // value starts a one-to-one audio call to targetId.
                if (mCpStatusBean.getData().getCall_id() == 0) {
                    Toast.makeText(this, "互相关注后可发起语音通话", Toast.LENGTH_SHORT).show();
                } else {
                    // 发起单人语音通话
                    RongCallKit.startSingleCall(ConversationActivity.this, targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                }
                break;
            case R.id.btn_cancel://取消订单
                // Type 6 sends qvOrder on the positive "确定" button. The negative button only
                // closes the dialog.
                showNoticeDialog("确定取消订单吗？", R.drawable.dot_white, R.drawable.shape_solid_theme2_r_30, 6, "确定", "取消");
                break;
            case R.id.btn_acceptorno://接单、结束游戏
                // The same button serves two states that cpStatus sets: "接单" accepts the order at
                // once, and any other text asks for confirmation and then ends the game through
                // type 10.
                if (btn_acceptorno.getText().toString().equals("接单")) {
                    jieOrder();
                } else {
                    showNoticeDialog("确定结束游戏吗？", R.drawable.dot_white, R.drawable.shape_solid_theme2_r_30, 10, "确定", "取消");
                }
                break;
            case R.id.tv_title:
                Intent i = new Intent();
                Bundle b = new Bundle();
                // targetId must be a numeric string here, because Integer.valueOf throws a
                // NumberFormatException on any other value.
                b.putInt("id", Integer.valueOf(targetId));
                i.putExtras(b);
                i.setClass(ConversationActivity.this, UserPageActivity.class);
                startActivity(i);
                break;
        }
    }

    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 19;
    private static final int PERMISSION_SYSTEM_ALERT_WINDOW = 22;

    @BindView(R.id.iv_texiao)
    SVGAImageView mGiftAnimSIV;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.btn_acceptorno)
    Button btn_acceptorno;

    @BindView(R.id.tv_info)
    TextView tv_info;

    @BindView(R.id.iv_head)
    ImageView iv_head;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_status)
    TextView tv_status;

    @BindView(R.id.tv_state)
    TextView tv_state;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.ll_game)
    LinearLayout ll_game;

    @BindView(R.id.btn_cancel)
    TextView btn_cancel;

    TextView btn;

    CPTaskListBean mCPTaskListBean;

    RecyclerView rv_p_tag;

    RecyclerView rv_p_tag2;
    TextView tv_type;
    private Uri cramuri;
    CpStatusBean mCpStatusBean;

    /**
     * Opens the camera when permission is already held. Otherwise the user is asked, and
     * onRequestPermissionsResult with code 18 opens the camera if the user grants it.
     */
    private void checkPermissionAndCamera() {
        int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.CAMERA);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            //有权限，调起相机拍照。
            openCamera();
        } else {
            //没有权限，申请权限。
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA},
                    PERMISSION_CAMERA_REQUEST_CODE);
        }
    }

    /**
     * 得到上次拍照时暂时存储这个图像文件的Uri
     */
    public Uri getImageTempNameUri() {
        // Reads the "imageuri" value from the "ImageTempName" preferences file. When no value is
        // stored, the default empty string is passed to Uri.parse.
        SharedPreferences preferences = getSharedPreferences("ImageTempName", Context.MODE_PRIVATE);
        String imageuri = preferences.getString("imageuri", "");
        return Uri.parse(imageuri);
    }


    /**
     * 打开相机
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo target is a timestamp-named JPEG in the app's external pictures directory, for
        // example 1700000000000.jpg. It is created only while external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            currentImageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis() + ".jpg");
        }

        if (Build.VERSION.SDK_INT >= 24) {
            cramuri = FileProvider.getUriForFile(this, "com.brilario.shejiao.FileProvider", currentImageFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            cramuri = Uri.fromFile(currentImageFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cramuri);
        // Request code 2 is handled in onActivityResult, which compresses currentImageFile and
        // sends it.
        startActivityForResult(intent, 2);
    }

    /**
     * 对图片进行压缩
     *
     * @param list
     */
    private void yasuo(final ArrayList<Uri> list) {
        // Luban compresses each image into SdcardUtil's directory and calls onSuccess once for
        // each output file. Images of 100 KB or less are left uncompressed, and filtered paths are
        // passed through untouched.
        Luban.with(this)
                .load(list)
                .ignoreBy(100)
                .setTargetDir(SdcardUtil.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are excluded from compression so that animated GIFs
                        // keep their frames.
                        return !(TextUtils.isEmpty(path) ||
                                path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is sent with the same path as thumbnail and full
                        // image.
                        sendImage(file.getAbsolutePath(), file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(ConversationActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 拍照
         */
        if (requestCode == CAMERA_REQUEST_CODE) {
            // -1 is Activity.RESULT_OK.
            if (resultCode == -1) {
                ArrayList<String> imags = new ArrayList<>();
                imags.add(mCameraImagePath);
            } else {
                Toast.makeText(this, "取消", Toast.LENGTH_LONG).show();
            }
        }
        /**
         * 相机调起，并且成功拍好照
         */
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_OK) {
                // The photo was written to currentImageFile through EXTRA_OUTPUT, so that file is
                // read here instead of the intent data, which is empty when an output URI was
                // given.
                ArrayList<Uri> imags = new ArrayList<>();
                imags.add(Uri.fromFile(currentImageFile));
                yasuo(imags);
            }
        }

        /**
         * 裁剪返回，并且裁剪完成
         */
        if (requestCode == 3) {
            // Resolves the crop output file2 to a filesystem path.
            String realPathFromUri = ImageUtils.getRealPathFromUri(ConversationActivity.this, Uri.fromFile(file2));
            ArrayList<String> imags = new ArrayList<>();
            imags.add(realPathFromUri);
        }

        //修改备注
        if (requestCode == 10) {
            // The settings screen may return without data, for example on back. The title changes
            // only when a remark name was returned.
            if (data != null && data.getStringExtra("remarkname") != null) {
                tv_title.setText(data.getStringExtra("remarkname"));
            }
        }
    }

    /**
     * 从相机拍出进行裁剪，裁剪完后的路径
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        //获取SDcard状态
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Crop output goes to a new timestamp-named JPEG in the app's pictures directory. It
            // is created only while external storage is mounted.
            file2 = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),System.currentTimeMillis()+".jpg");
        }

        // Uses the widely supported com.android.camera.action.CROP intent. Because the output goes
        // to file2, return-data is false and the result is read from the file rather than from a
        // bitmap extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // 设置裁剪
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.putExtra("crop", "true");
        intent.putExtra("output", Uri.fromFile(file2));
        //uri指定了图像输出路径后，此处应设置为false。
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, 3);

    }

    /**
     * 权限请求
     *
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 允许的结果列表
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        /** 拍照*/
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            // Only the first result is checked, because each request asks for a single permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //有权限，调起相机拍照。
                openCamera();
            } else {

                Toast.makeText(this, "拍照权限被拒绝", Toast.LENGTH_LONG).show();
            }
        }
        // Code 22 belongs to the system-alert-window path. When it is granted, the pending audio
        // call is started.
        if (requestCode == PERMISSION_SYSTEM_ALERT_WINDOW) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                RongCallKit.startSingleCall(ConversationActivity.this, targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
            } else {
                Toast.makeText(this, "请允许应用在后台打开界面", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Treats the input as seconds (ss = 1), not milliseconds. It builds days, hours, minutes and
     * seconds and leaves out zero parts. Example: 3725 gives day 0, hour 3725 / 3600 = 1, minute
     * (3725 - 3600) / 60 = 2, second 5, so the result is "1小时2分5秒". An input of 0 gives an empty
     * string.
     */
    public static String formatTime(Long ms) {
        Integer ss = 1;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Each step takes away the larger units already counted, so that only the remainder is
        // divided by the next smaller unit.
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = ms - day * dd - hour * hh - minute * mi;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }
        if (second > 0) {
            sb.append(second + "秒");
        }
        return sb.toString();


    }


    /**
     * 文本发送
     *
     * @param str
     */
    private void sendTextMessage(String str) {
        // Always sent as a PRIVATE conversation, whatever conversationType the screen was opened
        // with. The result callbacks are empty, so a failed send gives no feedback.
        TextMessage myTextMessage = TextMessage.obtain(str);
        io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(String.valueOf(targetId), Conversation.ConversationType.PRIVATE, myTextMessage);
        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Closes the keyboard attached to the bound input field.
     */
    public void hintKbTwo() {
        KeyBoardUtils.closeKeybord(edittext, this);
    }

    /**
     * 自定义消息
     *
     * @param id
     */
    private void sendMessage(String id) {
        // Reset before sending, so that a second resume does not repeat the match notice even if
        // the send fails.
        MatchingActivity.sendCPSuccess = 0;
        // CustomizeMessage carries the target, the display text, the app user id, the IM user id,
        // the nickname, a type code (here the caller's id, "2" from onResume) and an empty extra.
        CustomizeMessage contactMessage = CustomizeMessage.obtain(targetId, "CP匹配成功", String.valueOf(Config.id), RongIMClient.getInstance().getCurrentUserId(), Config.NICKNAME, id, "");
        String pushContent = Config.NICKNAME + "CP匹配成功~";

        io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(targetId, conversationType, contactMessage);
        RongIM.getInstance().sendMessage(myMessage, pushContent, "pushData", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * 自定义消息
     *
     * @param content
     * @param id
     */
    private void sendGeneralMessage(String content, String id) {

        // Packs the content, plus the current game image when it is non-empty, into JSON. The JSON
        // travels as the extra of a CustomizeMessage with the given type code.
        CustomizeGeneralMessage mymessage = new CustomizeGeneralMessage();
        mymessage.setContent(content);
        // Reads play_info from the cached status, so this needs cpStatus to have loaded a status
        // that includes play info.
        if(mCpStatusBean.getData().getPlay_info().getGame_img().length()>0){
            mymessage.setImgUrl(mCpStatusBean.getData().getPlay_info().getGame_img());
        }

        Gson gson = new Gson();
        String str = gson.toJson(mymessage);

        // The push text is the sender's nickname followed directly by the content, with no
        // separator.
        CustomizeMessage contactMessage = CustomizeMessage.obtain(targetId, content, String.valueOf(Config.id), RongIMClient.getInstance().getCurrentUserId(), Config.NICKNAME, id, str);
        String pushContent = Config.NICKNAME + content;

        io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(targetId, conversationType, contactMessage);
        RongIM.getInstance().sendMessage(myMessage, pushContent, "pushData", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Receives events that MyReceiveMessageListener forwards while this screen is registered.
     * msg.what picks the action and msg.obj holds the raw JSON text.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int arg1 = msg.arg1;
            String info = (String) msg.obj;
            // what 2 is an incoming gift. The JSON is read as a gift bean, and its gif_image2 URL
            // is played as an SVGA animation.
            if (msg.what == 2) {

                Gson _Gson = new Gson();
                GiftListBean.DataBean json = _Gson.fromJson(info, GiftListBean.DataBean.class);
                loadAnimation(String.valueOf(json.getGif_image2()));
            }
            // what 3 means the other side changed something, so the status is simply reloaded.
            if (msg.what == 3) {
                cpStatus();
            }
            // what 4 is a reply to a request to end the CP. The status is reloaded, and the raw
            // JSON text is searched for agree_id 1 (agreed) or 0 (refused), written without
            // spaces, to pick the toast.
            if (msg.what == 4) {
                cpStatus();
                if (info.contains("\"agree_id\":1")) {
                    Toast.makeText(ConversationActivity.this, "同意了终止CP申请", Toast.LENGTH_SHORT).show();
                } else if (info.contains("\"agree_id\":0")) {
                    Toast.makeText(ConversationActivity.this, "拒绝了终止CP申请", Toast.LENGTH_SHORT).show();
                }
            }
            if (msg.what == 5) {
                try {
                    // what 5 carries the other user's WeChat id. Dialog type 3 is shown when it is
                    // empty and type 4 when it has a value. If parsing fails, the previous
                    // other_wx is kept.
                    JSONObject jsonObject = new JSONObject(info);
                    other_wx = jsonObject.getString("wx_no");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (other_wx.length() == 0) {
                    CpDialog(3, "", "确定");
                } else {
                    CpDialog(4, "", "确定");
                }
            }


        }
    };
    /**
     * Created lazily on the first animation and reused for the rest of the screen's life.
     */
    SVGAParser mSVGAParser;

    /**
     * Plays a gift animation once from a remote SVGA URL. Decoding runs in the background.
     * mParseCompletion attaches the result and starts it, and the callback hides the view when
     * playback finishes.
     */
    public void loadAnimation(String filename) {
        if (mGiftAnimSIV == null) {
            return;
        }
        // Stopping a running animation first lets a new gift replace the current one instead of
        // waiting for it to end.
        if (mGiftAnimSIV.isAnimating()) {
            mGiftAnimSIV.stopAnimation();
        }
        // Clears the pending-gift entry that initData checks, so a gift that has been shown does
        // not replay the next time this chat opens.
        SharedPreferenceUtil.put(MyApplication.getInstance(), targetId+"GIFT", "");
        mGiftAnimSIV.setVisibility(View.VISIBLE);
        // One loop, so onFinished fires after a single pass and hides the view.
        mGiftAnimSIV.setLoops(1);


        try {
            if (mSVGAParser == null) {
                DebugLog.e("mSVGAParser===null");
                mSVGAParser = new SVGAParser(this);
            } else {
                DebugLog.e("mSVGAParser===");
            }
            // A malformed URL is only logged. The view has already been made visible at that
            // point.
            mSVGAParser.decodeFromURL(new URL(filename), mParseCompletion);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


        // onFinished hides the view again, so it does not block the chat once the animation is
        // over. The other callbacks only log.
        mGiftAnimSIV.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
                DebugLog.e("dobghua---onPause");
            }

            @Override
            public void onFinished() {
                if (mGiftAnimSIV != null) {

                    mGiftAnimSIV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRepeat() {
                DebugLog.e("dobghua---onRepeat");
            }

            @Override
            public void onStep(int i, double v) {
                DebugLog.e("dobghua---onStep");
            }
        });
    }

    /**
     * Shared completion callback for all decodes. It attaches the decoded entity and starts
     * playback from frame 0. A decode error is ignored.
     */
    SVGAParser.ParseCompletion mParseCompletion = new SVGAParser.ParseCompletion() {

        @Override
        public void onError() {
        }

        @Override
        public void onComplete(SVGAVideoEntity svgaVideoEntity) {
            if (mGiftAnimSIV != null) {
                mGiftAnimSIV.setVideoItem(svgaVideoEntity);
                // stepToFrame(0, true) jumps to the first frame and plays from there.
                mGiftAnimSIV.stepToFrame(0, true);
            }
        }
    };

    @Override
    protected void initView() {
        // The timer is created here and cancelled in onDestroy. startRun schedules at most one
        // task on it.
        mTimer = new Timer();
        iv_photo.setOnClickListener(this);
        iv_menu.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_gift.setOnClickListener(this);
        iv_cp.setOnClickListener(this);
        iv_pic.setOnClickListener(this);
        iv_call.setOnClickListener(this);
        tv_status.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_acceptorno.setOnClickListener(this);
        Intent intent = getIntent();
        // The screen is opened through a conversation URI. targetId and the optional title come
        // from its query parameters.
        targetId = intent.getData().getQueryParameter("targetId");
        // The last path segment names the conversation type. For example,
        // ".../conversation/private" is upper-cased to PRIVATE before
        // Conversation.ConversationType.valueOf.
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        title = intent.getData().getQueryParameter("title");
        // A remark name saved for this user takes priority over the title passed in the URI.
        tv_title.setText(GetMyBeiUtil.getInstance().getMyBei(targetId).length()>0?GetMyBeiUtil.getInstance().getMyBei(targetId):title);
        idList.add(targetId);
        // Registering both the activity and the handler lets incoming gift and CP events for this
        // chat be handled in place.
        MyReceiveMessageListener.getInstance().setActivity(this, handler);
        ConversationFragment fragement = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();
        fragement.setUri(uri);
        // Both the other user's and this user's profiles are fetched, so the IM cache shows
        // current nicknames and avatars on both sides of the chat.
        setUserInfo(targetId);
        setUserInfo(String.valueOf(Config.USER_ID));

    }

    @Override
    protected void initData() {
        DebugLog.e("4mymessage===targetId="+targetId);
        // A gift that arrived while the chat was closed is kept in preferences under targetId +
        // "GIFT" as a message JSON. It is played here only when its sender is the other user of
        // this chat.
        if(SharedPreferenceUtil.get(MyApplication.getInstance(), targetId+"GIFT", "").toString().length()>0
                ){
            String str = SharedPreferenceUtil.get(MyApplication.getInstance(), targetId+"GIFT", "").toString();
            Gson _Gson = new Gson();
            MyMessageBean mymessage = _Gson.fromJson(str, MyMessageBean.class);
            // The message's extra is itself JSON for a gift bean. gif_image2 from that bean is the
            // animation URL.
            GiftListBean.DataBean json = _Gson.fromJson(mymessage.getExtra(), GiftListBean.DataBean.class);
            if(mymessage.getSendUserId().equals(targetId))
                loadAnimation(String.valueOf(json.getGif_image2()));
        }
    }

    @Override
    protected void setEvent() {
    }
    /**
     * Counts ticks of timeHandler. It is shared with no other logic in this class.
     */
    int i = 0;
    /**
     * Builds the full-screen gift popup on first use and reuses it after that. A layout is
     * inflated on every call, but only the first inflation becomes the content; later ones serve
     * only as the anchor for showAtLocation.
     */
    private void giftPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window_gift, null);
        if (mGiftPopupWindow == null) {
            // -1 is MATCH_PARENT for both width and height, and true makes the popup focusable.
            mGiftPopupWindow = new PopupWindow(view,-1,
                    -1, true);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(title);
            CircleImageView iv_header = view.findViewById(R.id.iv_header);
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(this).load(Config.AVATAR).apply(requestOptions).into(iv_header);
            TextView tv_chongzhi = view.findViewById(R.id.tv_chongzhi);
            tv_chongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ConversationActivity.this, MyCoinActivity.class);
                    startActivity(intent);
                }
            });

            // The dimmed backdrop closes the popup when tapped.
            view.findViewById(R.id.v_mengban).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGiftPopupWindow.dismiss();
                }
            });
            DebugLog.e("mDataList.size()===" + mGiftList.size() + "===" + pageSize);
            // Page count rounds up, so a partial last page still gets a page. For example, 9 gifts
            // give ceil(9 / 8.0) = 2.
            pageCount = (int) Math.ceil(mGiftList.size() * 1.0 / pageSize);
            DebugLog.e("mDataList.size()===" + mGiftList.size() + "===" + pageSize + "===" + pageCount);
            mPagerList = new ArrayList<>();

            idotLayout = (LinearLayout) view.findViewById(R.id.ll_dot);
            viewPager = (ViewPager) view.findViewById(R.id.viewpage);
            mInflater = LayoutInflater.from(this);
            // Each grid receives the whole gift list plus its page index and selects its own
            // slice. Pages and adapters are created once, so gifts loaded later do not add pages.
            arr = new GridViewAdapter[pageCount];

            for (int i = 0; i < pageCount; i++) {
                View v = (View) mInflater.inflate(R.layout.bottom_vp_gridview, viewPager, false);
                GridView gridview = (GridView) v;
                final GridViewAdapter gridAdapter = new GridViewAdapter(this, mGiftList, i);
                gridview.setAdapter(gridAdapter);
                arr[i] = gridAdapter;
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The selection is single across all pages: every gift is unchecked, then
                        // only the tapped one is checked. The item id is used as an index into the
                        // full gift list, so the adapter's item ids must be positions in that
                        // list.
                        for (GiftListBean.DataBean bean : mGiftList) {
                            bean.setCheck(false);
                        }
                        mGiftList.get((int) id).setCheck(true);
                        // Tapping a gift starts sending it at once. sendRen asks the server
                        // whether a confirmation dialog should come first.
                        sendRen((int) id);
                        gridAdapter.notifyDataSetChanged();
                    }
                });
                mPagerList.add(gridview);
            }
            // setOvalLayout adds one indicator dot per page and keeps the highlighted dot in step
            // with paging.
            viewPager.setAdapter(new ViewPagerAdapter(mPagerList, this));
            setOvalLayout();

            tv_money = (TextView) view.findViewById(R.id.tv_money);
        }

        // These settings are applied on every show, including the first, so the popup takes
        // touches and closes on an outside touch.
        mGiftPopupWindow.setOutsideTouchable(true);
        mGiftPopupWindow.setTouchable(true);
        mGiftPopupWindow.setFocusable(true);
        mGiftPopupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
        // The balance shown is the cached status balance with a "金币" suffix. It is left unchanged
        // when no status has loaded yet.
        if (mCpStatusBean != null && mCpStatusBean.getData() != null)
            tv_money.setText(String.valueOf(mCpStatusBean.getData().getMoney()) + "金币");
    }

    /**
     * giftPop runs only with a non-empty gift list, so pageCount is at least 1 and child 0 exists
     * when the first dot is highlighted.
     */
    public void setOvalLayout() {
        for (int i = 0; i < pageCount; i++) {
            idotLayout.addView(mInflater.inflate(R.layout.dot, null));
        }
        idotLayout.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.dot_selected);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Refreshes the newly shown page so that selection changes made on other pages
                // appear. The dot at curIndex is then reset and the new one highlighted.
                arr[arg0].notifyDataSetChanged();
                idotLayout.getChildAt(curIndex).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_normal);
                idotLayout.getChildAt(arg0).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.drawable.dot_selected);
                curIndex = arg0;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int stare) {
            }
        });
    }

    /**
     * 任务弹出框
     *
     * @param item
     * @param isShowPop
     */
    public void taskDialog(CPTaskListBean.DataBean.TaskBean item, boolean isShowPop) {
        // One TaskDialog is shared with timeHandler, which also pushes progress into it. The
        // listeners are replaced on each call, so the buttons always act on the item passed this
        // time.
        if (mTaskDialog == null) {
            mTaskDialog = new TaskDialog(ConversationActivity.this, R.style.PromptDialog);
        }
        // "已完成" reports the task done (status 1) and "未完成" reports it not done (status 0). wcTask
        // reloads the task list on success.
        mTaskDialog.setPositiveListener("已完成", new TaskDialog.OnPositiveListener() {
            @Override
            public void onClick(TaskDialog dialog) {
                dialog.dismiss();
                wcTask(String.valueOf(item.getId()), 1);
            }
        });
        mTaskDialog.setNegativeListener("未完成", new TaskDialog.OnNegativeListener() {
            @Override
            public void onClick(TaskDialog dialog) {
                dialog.dismiss();
                wcTask(String.valueOf(item.getId()), 0);
            }
        });
        // setData runs after show, so the dialog's views exist when they are filled.
        mTaskDialog.show();
        mTaskDialog.setData(item, isShowPop);
    }

    private CpDialog mCpDialog;

    /**
     * cp弹出框
     *
     * @param type    对话框类型
     * @param weixin  微信
     * @param btntext 按钮文字
     */
    public void CpDialog(int type, String weixin, String btntext) {
        // The dialog is created once with both avatars from the status at that moment, so later
        // avatar changes are not reflected. Listeners and data are reset on every call.
        if (mCpDialog == null) {
            mCpDialog = new CpDialog(this, R.style.PromptDialog, mCpStatusBean.getData().getMy_info().getAvatar(), mCpStatusBean.getData().getOther_info().getAvatar());
        }
        // Types: 0 is a request to end the CP (cpEndAgree 1 or 0); 1 is a WeChat exchange request
        // (wxTong 1 or 0); 3 and 4 are acknowledged with wxOk on the positive button only.
        mCpDialog.setPositiveListener(btntext, new CpDialog.OnPositiveListener() {
            @Override
            public void onClick(CpDialog dialog) {
                if (type == 0)
                    cpEndAgree("1");
                if (type == 1)
                    wxTong("1");
                if (type == 3 || type == 4)
                    wxOk();
                dialog.dismiss();
            }
        });
        mCpDialog.setNegativeListener("拒绝", new CpDialog.OnNegativeListener() {
            @Override
            public void onClick(CpDialog dialog) {
                if (type == 0)
                    cpEndAgree("0");
                if (type == 1)
                    wxTong("0");
                dialog.dismiss();
            }
        });
        mCpDialog.show();
        // Passes the current other_wx, so the type 4 dialog can show the other user's WeChat id.
        mCpDialog.setData(type, other_wx);
    }

    // type 决定确认和取消按钮触发的操作
    private void showNoticeDialog(String content, int pid, int nid, int type, String ps, String ns) {
        // A new dialog is built on each call, so several flags from one status response can stack
        // dialogs.
        ChatApplyDialog mPromptDialog = new ChatApplyDialog(this, R.style.PromptDialog);
        mPromptDialog.dismiss();
        mPromptDialog.setContentText(content);
        // Positive actions by type: 1 accept the CP request, 3 accept an upgrade, 4 and 5
        // acknowledge an upgrade result, 6 cancel an order, 7 close the old order, 8 agree to end
        // the game, 9 acknowledge a refusal, 10 end the order. Type 2 has no positive action.
        mPromptDialog.setPositiveListener(ps, pid, new ChatApplyDialog.OnPositiveListener() {
            @Override
            public void onClick(ChatApplyDialog dialog) {
                dialog.dismiss();
                if (type == 1) {
                    chatAgree("1");
                } else if (type == 3) {
                    agreeUp("1");
                } else if (type == 4) {
                    agreeEnd();
                } else if (type == 5) {
                    agreeEnd();
                } else if (type == 6) {
                    qvOrder();
                } else if (type == 7) {
                    qvOrderEnd();
                } else if (type == 8) {
                    userAgree(1);
                } else if (type == 9) {
                    playEndEnd();
                } else if (type == 10) {
                    endOrder();
                }

            }
        });
        // Only types 1, 2, 3 and 8 have a negative action. Every other type just closes the
        // dialog.
        mPromptDialog.setNegativeListener(ns, nid, new ChatApplyDialog.OnNegativeListener() {
            @Override
            public void onClick(ChatApplyDialog dialog) {
                dialog.dismiss();
                if (type == 1) {
                    chatAgree("0");
                } else if (type == 2) {
                    chatCpNot();
                } else if (type == 3) {
                    agreeUp("0");
                } else if (type == 8) {
                    userAgree(0);
                }

            }
        });
        mPromptDialog.show();
        // Types 4, 5, 7 and 9 are acknowledgements with a single button, so the negative button is
        // hidden.
        if (type == 4 || type == 5 || type == 7 || type == 9) {
            mPromptDialog.hintmNegativeBtn();
        } else {
            mPromptDialog.showmNegativeBtn();
        }
    }

    /**
     * Guard counter that makes startRun schedule the timer task only once for the life of the
     * screen.
     */
    int zhijinyici = 0;
    private Timer mTimer;

    /**
     * Starts one repeating one-second tick. Both cpStatus and getTask call this, and every call
     * after the first returns at once.
     */
    private void startRun() {
        if (zhijinyici > 0) {
            return;
        }
        zhijinyici++;
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                timeHandler.sendMessage(message);
            }
        };
        // TimerTask runs on the timer's own thread, so it only posts what 1 to the main-looper
        // timeHandler, where all UI work happens.
        mTimer.schedule(mTimerTask, 0, 1000);
    }


    /**
     * Seconds left on a pending order, counted down once per tick. 0 hides the game panel on the
     * next tick. -100 marks a game in progress and keeps the panel up without a countdown.
     */
    long playtime = 0;


    /**
     * 礼物提示框
     *
     * @param giftsBean
     */
    private void giftsendDialog(GiftListBean.DataBean giftsBean) {
        // Confirmation shown before spending coins on a gift. Both confirm buttons first check the
        // price against the cached balance. pop_status 2 is sent with "don't remind me again" and
        // 1 with "remind me each time".
        if (mPromptDialog == null) {
            mPromptDialog = new GiftSendDialog(this, R.style.PromptDialog);
            mPromptDialog.dismiss();
        }
        mPromptDialog.setPositiveListener("确认，以后不再提醒", new GiftSendDialog.OnPositiveListener() {
            @Override
            public void onClick(GiftSendDialog dialog) {
                // The check uses the balance from the last cpStatus, not a fresh server value.
                // When funds are short, only the dialog closes and the gift popup stays open.
                if (giftsBean.getMoney() > mCpStatusBean.getData().getMoney()) {
                    mPromptDialog.dismiss();
                    Toast.makeText(ConversationActivity.this, "金币不足请充值", Toast.LENGTH_SHORT).show();
                } else {
                    mGiftPopupWindow.dismiss();
                    sendGiftToService(giftsBean, 2);
                    dialog.dismiss();
                }
            }
        });
        mPromptDialog.setPositiveListener2("确认，每次消费提醒", new GiftSendDialog.OnPositiveListener2() {
            @Override
            public void onClick(GiftSendDialog dialog) {
                if (giftsBean.getMoney() > mCpStatusBean.getData().getMoney()) {
                    mPromptDialog.dismiss();
                    Toast.makeText(ConversationActivity.this, "金币不足请充值", Toast.LENGTH_SHORT).show();
                } else {
                    mGiftPopupWindow.dismiss();
                    sendGiftToService(giftsBean, 1);
                    dialog.dismiss();
                }
            }
        });
        mPromptDialog.setNegativeListener("取消", new GiftSendDialog.OnNegativeListener() {
            @Override
            public void onClick(GiftSendDialog dialog) {
                dialog.dismiss();
            }
        });
        mPromptDialog.show();
        // With true, the negative button is hidden, leaving only the two confirm choices.
        mPromptDialog.hintmNegativeBtn(true);
    }

    /**
     * 发送礼物消息
     *
     * @param giftsBean
     */
    private void sendGift(GiftListBean.DataBean giftsBean) {
        // Notifies the other side after the server has accepted the gift. The gift bean is sent as
        // JSON extra with type code "1", which the receiver reads back to find the animation URL.
        Gson _Gson = new Gson();
        String str = _Gson.toJson(giftsBean);
        CustomizeMessage contactMessage = CustomizeMessage.obtain(targetId, Config.NICKNAME + "赠送了礼物[" + giftsBean.getName() + "]", String.valueOf(Config.id), RongIMClient.getInstance().getCurrentUserId(), Config.NICKNAME, "1", str);

        String pushContent = Config.NICKNAME + "赠送了礼物[" + giftsBean.getName() + "]";
        DebugLog.e("contactMessage===" + contactMessage.toString());
        DebugLog.e("str-contactMessage===" + str);
        io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(targetId, conversationType, contactMessage);
        RongIM.getInstance().sendMessage(myMessage, pushContent, "pushData", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
                //消息成功存到本地数据库的回调。
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {

            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 图片发送
     *
     * @param thumUri
     * @param localUri
     */
    private void sendImage(String thumUri, String localUri) {
        ImageMessage imgMsg = ImageMessage.obtain(Uri.parse("file://" + thumUri), Uri.parse("file://" + localUri));
        RongIM.getInstance().sendImageMessage(Conversation.ConversationType.PRIVATE, targetId, imgMsg, null, null, new RongIMClient.SendImageMessageCallback() {

            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
                //保存数据库成功
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode code) {
                //发送失败
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                //发送成功
            }

            @Override
            public void onProgress(io.rong.imlib.model.Message message, int progress) {
                //发送进度
            }
        });
    }

    //定义dialog对象
    private GiftSendDialog mPromptDialog;
    /**
     * Shared between taskDialog, which sets its buttons, and timeHandler, which creates it if
     * needed and updates its progress bar.
     */
    private TaskDialog mTaskDialog;
    /**
     * Holds targetId, added in initView.
     */
    private List<String> idList = new ArrayList<>();

    /**
     * Shows the duration picker as a bottom sheet of full width. Its views and adapter are set up
     * on first show. Click listeners are set again on every show, and cp_day keeps the last choice
     * between opens.
     */
    private void OptionPowerInto() {
        if (optionDialog_power == null) {
            optionDialog_power = new SuccessDialog(ConversationActivity.this, R.style.SucessDialog, R.layout.dialog_option_pipei);
        }
        // The window attributes only take full effect after layout, so they are applied before
        // show, together with zero decor padding so the sheet reaches the screen edges.
        Window window = optionDialog_power.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        optionDialog_power.setCanceledOnTouchOutside(false);

        optionDialog_power.show();
        // The dialog's views exist only after the first show, so the lookups wait until then. The
        // second list and the type label are hidden here.
        if (rv_p_tag == null) {
            rv_p_tag = (RecyclerView) optionDialog_power.findViewById(R.id.rv_p_tag);
            rv_p_tag2 = (RecyclerView) optionDialog_power.findViewById(R.id.rv_p_tag2);
            tv_type = (TextView) optionDialog_power.findViewById(R.id.tv_type);
            rv_p_tag2.setVisibility(View.GONE);
            tv_type.setVisibility(View.GONE);
            rv_p_tag.setLayoutManager(new GridLayoutManager(this, 3));
            mMatchingDayAdapter = new MatchingDayAdapter(R.layout.item_matching, mListMatchDay);
            rv_p_tag.setAdapter(mMatchingDayAdapter);
        }
        // Single selection: every day is cleared, then the tapped one is marked, and its day value
        // is kept as the string to send.
        mMatchingDayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (MatchDayBean.DataBean bean : mListMatchDay) {
                    bean.setSelect(false);
                }
                cp_day = String.valueOf(mListMatchDay.get(position).getDay());
                mListMatchDay.get(position).setSelect(true);
                mMatchingDayAdapter.notifyDataSetChanged();
            }
        });
        btn = optionDialog_power.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks confirming until a duration has been picked at least once.
                if (cp_day.length() == 0) {
                    Toast.makeText(ConversationActivity.this, "请选择CP时间", Toast.LENGTH_SHORT).show();
                    return;
                }

                optionDialog_power.dismiss();
                // The request goes to the server first. The plain text "一起组CP吧" is then sent so it
                // shows up in the chat.
                chatCp(cp_day);
                sendTextMessage("一起组CP吧");
            }
        });
        iv_close = optionDialog_power.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionDialog_power.dismiss();
            }
        });

    }

    /**
     * Chosen CP duration in days, as a string. It is empty until the user picks one.
     */
    String cp_day = "";
    /**
     * The other user's WeChat id. cpStatus sets it and the what 5 handler updates it. CpDialog
     * shows it.
     */
    private String other_wx = "";

    /**
     * Builds the task popup once from mCPTaskListBean, which getTask sets before calling here. On
     * first load it also queues a check that opens a pending task dialog. The popup is shown only
     * when isShowPop is true.
     */
    private void taskPop(boolean isShowPop) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window_task, null);
        if (mTaskPopupWindow == null) {
            mTaskPopupWindow = new PopupWindow(view, -1,
                    -1, true);
            TextView tv_cp_day = (TextView) view.findViewById(R.id.tv_cp_day);
            // The header is filled only on first build, so later calls keep the first day and
            // progress values.
            tv_cp_day.setText(String.valueOf(mCPTaskListBean.getData().getDay()) + "天CP");
            TextView tv_cp_jindu = (TextView) view.findViewById(R.id.tv_cp_jindu);
            // Progress reads done over total, for example num 2 and all_num 5 show "（2/5）".
            tv_cp_jindu.setText("（" + String.valueOf(mCPTaskListBean.getData().getNum()) + "/" + String.valueOf(mCPTaskListBean.getData().getAll_num()) + "）");
            CircleImageView iv_header = view.findViewById(R.id.iv_header);
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(this).load(mCPTaskListBean.getData().getAvatar1()).apply(requestOptions).into(iv_header);
            CircleImageView iv_header2 = view.findViewById(R.id.iv_header2);
            RequestOptions requestOptions2 = new RequestOptions();
            Glide.with(this).load(mCPTaskListBean.getData().getAvatar2()).apply(requestOptions2).into(iv_header2);

            view.findViewById(R.id.v_mengban).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTaskPopupWindow.dismiss();
                }
            });
            mTaskAdapter = new TaskAdapter(R.layout.item_task, mTaskList);
            recycler_view_task = (RecyclerView) view.findViewById(R.id.recycler_view_task);
            recycler_view_task.setLayoutManager(new LinearLayoutManager(ConversationActivity.this));
            recycler_view_task.setAdapter(mTaskAdapter);

            mTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    DebugLog.e("task2==");
                    taskDialog(mTaskList.get(position), true);
                }
            });
            // sendMessage only queues what 3, so it runs after getTask's callback has filled
            // mTaskList, and the check then sees the loaded tasks.
            if (is_first_get_status) {
                Message message = Message.obtain();
                message.what = 3;
                timeHandler.sendMessage(message);
            }
        }

        mTaskPopupWindow.setOutsideTouchable(true);
        mTaskPopupWindow.setTouchable(true);
        mTaskPopupWindow.setFocusable(true);
        // getTask(false), used on first status load and after reporting a task, builds or
        // refreshes the popup without showing it.
        if (isShowPop) {
            mTaskPopupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
        }

    }

    private TaskAdapter mTaskAdapter;
    private RecyclerView recycler_view_task;
    /**
     * Handles both the per-second ticks (what 1) and the one-time pending-task check (what 3). The
     * countdown block at the end runs for every message, including what 3.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick redraws the task list and pushes the adapter's current item into the task
            // dialog's progress bar, creating the dialog if needed.
            if ((msg.what == 1) && (mTaskAdapter != null)) {
                i++;
                mTaskAdapter.notifyDataSetChanged();
                if (mTaskDialog == null) {
                    mTaskDialog = new TaskDialog(ConversationActivity.this, R.style.PromptDialog);
                }
                mTaskDialog.setCustomProgressBar(mTaskAdapter.getItem());

            }
            // Finds the last task with state 2. If its click_wx_id is 0, its dialog opens without
            // the popup.
            if ((msg.what == 3) && (mTaskAdapter != null)) {
                int j = -1;
                for (int i = 0; i < mTaskList.size(); i++) {
                    if (mTaskList.get(i).getState() == 2) {
                        j = i;
                    }
                }
                if (j >= 0 && mTaskList.get(j).getClick_wx_id() == 0) {
                    DebugLog.e("task1==");
                    taskDialog(mTaskList.get(j), false);
                }
            }
            // A positive playtime counts down one second per message and shows what is left, for
            // example 3725 shows "剩余时间：1小时2分5秒". Zero or any negative value other than -100 hides
            // the game panel.
            if (playtime > 0) {
                playtime = playtime - 1;
                tv_time.setText("剩余时间：" + formatTime(playtime));
            } else if (playtime != -100) {
                ll_game.setVisibility(View.GONE);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tick source and drops queued messages, so no handler callback touches views
        // after destroy.
        mTimer.cancel();
        timeHandler.removeCallbacksAndMessages(null);
        // A closed chat no longer takes incoming gifts and CP events; they notify instead.
        MyReceiveMessageListener.getInstance().setActivity(null, null);
    }


    /**
     * Day options for the CP picker. The same list instance is given to MatchingDayAdapter and
     * refilled in place.
     */
    List<MatchDayBean.DataBean> mListMatchDay = new ArrayList<>();//数据源
    String wx_no = "";
    /**
     * Gift catalogue. The grid adapters and the selection logic index into this one list.
     */
    List<GiftListBean.DataBean> mGiftList = new ArrayList<>();
    /**
     * Backs TaskAdapter. It is refilled in place on every getTask success.
     */
    List<CPTaskListBean.DataBean.TaskBean> mTaskList = new ArrayList<>();

    /**
     * 获取礼物
     */
    private void getGift() {
        // Loads the gift catalogue and opens the popup only when at least one gift came back. A
        // failed code leaves the list empty, so the next tap tries again.
        Api().chatGift2(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<GiftListBean>() {
                    @Override
                    public void onNext(GiftListBean response) {
                        if (response.getCode() == 1) {
                            mGiftList.clear();
                            mGiftList.addAll(response.getData());
                            // An empty response opens nothing, so the popup never has to deal with
                            // zero pages.
                            if (mGiftList.size() > 0)
                                giftPop();
                        }
                    }
                });
    }

    /**
     * Asks the server whether this user wants confirmation before sending. Gift_ren "1" shows the
     * dialog, anything else sends straight away with pop_status 2, and a failed response falls
     * back to the dialog.
     */
    private void sendRen(int position) {
        Api().sendRen(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<SendGiftIsShowPopBean>() {
                    @Override
                    public void onNext(SendGiftIsShowPopBean response) {
                        if (response.getCode() == 1) {
                            if (response.getData().getGift_ren().equals("1")) {
                                giftsendDialog(mGiftList.get(position));
                            } else {
                                sendGiftToService(mGiftList.get(position), 2);
                            }
                        } else {
                            giftsendDialog(mGiftList.get(position));
                        }
                    }
                });
    }

    /**
     * 发送礼物
     */
    private void sendGiftToService(GiftListBean.DataBean giftsBean, int pop_status) {
        // Sends the gift to the server for the current target with the reminder choice. Only on
        // success does it play the animation locally, reload the status for the new balance and
        // notify the other side.
        Api().sendGift(Config.Token, targetId, String.valueOf(giftsBean.getId()), String.valueOf(pop_status))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        // The local animation and the chat message are both tied to server
                        // success, so a rejected gift, for example with too few coins, only shows
                        // the server's message.
                        if (response.getCode() == 1) {
                            mGiftPopupWindow.dismiss();
                            loadAnimation(String.valueOf(giftsBean.getGif_image2()));
                            cpStatus();
                            sendGift(giftsBean);
                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 获取任务
     */
    private void getTask(boolean isShowPop) {
        // Needs the status to be loaded, since it reads cp_id from it. The popup is built or
        // refreshed before the list is filled, so the adapter exists for the notify.
        Api().getTask(Config.Token, mCpStatusBean.getData().getCp_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<CPTaskListBean>() {
                    @Override
                    public void onNext(CPTaskListBean response) {
                        if (response.getCode() == 1) {
                            // Must be set before taskPop, which reads the day count, progress and
                            // avatars from it.
                            mCPTaskListBean = response;
                            taskPop(isShowPop);


                            mTaskList.clear();
                            mTaskList.addAll(response.getData().getTask());
                            mTaskAdapter.notifyDataSetChanged();

                            // Starts the shared tick so task progress moves. Clearing
                            // is_first_get_status stops cpStatus from reloading tasks on later
                            // refreshes.
                            startRun();
                            is_first_get_status = false;
                        }
                    }
                });
    }

    /**
     * True until the first task load succeeds. cpStatus uses it to load tasks once, and taskPop
     * uses it to queue the pending-task check once.
     */
    private boolean is_first_get_status = true;

    /**
     * 获取CP状态
     */
    private void cpStatus() {
        // Central status refresh. It caches the response, updates balance and CP icon, opens a
        // dialog for each pending request flag and sets up the game panel. Most actions call it
        // again after they succeed.
        Api().cpStatus(Config.Token, targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<CpStatusBean>() {
                    @Override
                    public void onNext(CpStatusBean response) {
                        // The response can arrive after the bound views are gone, so it returns
                        // before touching any of them.
                        if (tv_status == null)
                            return;
                        if (response.getCode() == 1) {
                            mCpStatusBean = response;
                            // With an active CP on the first load, tasks are fetched without
                            // showing the popup, so a pending task dialog can open by itself.
                            if (is_first_get_status && mCpStatusBean.getData().getCp_id() != 0 && mCpStatusBean.getData().getCp_id() != -1) {
                                getTask(false);
                            }
                            // A null WeChat id becomes an empty string, so later length checks on
                            // other_wx do not need their own null checks.
                            other_wx = mCpStatusBean.getData().getOther_info().getWx_no() == null ? "" : mCpStatusBean.getData().getOther_info().getWx_no();
                            // Updates the popup balance only once the popup exists. Here the
                            // number is shown without the "金币" suffix that giftPop adds.
                            if (tv_money != null)
                                tv_money.setText(String.valueOf(mCpStatusBean.getData().getMoney()));
                            int id = mCpStatusBean.getData().getPlay_qv_id();

                            // play_end_id 1 means the other user asked to end the game (type 8,
                            // agree or refuse). 2 means they refused this user's request (type 9,
                            // acknowledge only).
                            if (mCpStatusBean.getData().getPlay_end_id() == 1) {
                                showNoticeDialog(mCpStatusBean.getData().getOther_info().getNickname() + "申请游戏结束", R.drawable.dot_white, R.drawable.shape_solid_theme2_r_30, 8, "同意", "拒绝");
                            }
                            if (mCpStatusBean.getData().getPlay_end_id() == 2) {
                                showNoticeDialog(mCpStatusBean.getData().getOther_info().getNickname() + "拒绝游戏结束申请", R.drawable.dot_white, R.drawable.shape_solid_theme2_r_30, 9, "确定", "");
                            }


                            // cp_id 0 shows the pending-application label and keeps the current CP
                            // icon. Otherwise the label is hidden and the icon shows an active CP
                            // or no CP (-1).
                            if (mCpStatusBean.getData().getCp_id() == 0) {
                                tv_status.setVisibility(View.VISIBLE);
                            } else {
                                tv_status.setVisibility(View.GONE);
                                if (mCpStatusBean.getData().getCp_id() != -1) {
                                    iv_cp.setImageResource(R.mipmap.frame3x);
                                } else {
                                    iv_cp.setImageResource(R.mipmap.icon_im_cp);
                                }

                            }

                            // Each flag is checked on its own, so one response can open several
                            // dialogs at once.
                            if (mCpStatusBean.getData().getShen_id() == 1) {
                                showNoticeDialog(mCpStatusBean.getData().getOther_info().getNickname() + "邀请你开启" + mCpStatusBean.getData().getShen_day() + "日CP", R.drawable.dot_white, R.drawable.shape_solid_theme2_r_30, 1, "同意", "拒绝");
                            }
                            // Any non-zero end_id is a pending request to end the CP, and it is
                            // also the id sent back by cpEndAgree.
                            if (mCpStatusBean.getData().getEnd_id() != 0) {
                                CpDialog(0, "", "同意");
                            }

                            // wx_id 1 asks for agreement to exchange WeChat ids. 3 and 4 are
                            // results shown with a single confirm button.
                            if (mCpStatusBean.getData().getWx_id() == 1) {
                                CpDialog(1, "", "同意");
                            }


                            if (mCpStatusBean.getData().getWx_id() == 3) {
                                CpDialog(3, "", "确定");
                            }
                            if (mCpStatusBean.getData().getWx_id() == 4) {
                                CpDialog(4, "", "确定");
                            }

                            // up_state 1 is an incoming upgrade invitation (type 3, agree or
                            // refuse). 2 and 3 report that the other side agreed or refused (types
                            // 4 and 5, acknowledge only).
                            if (mCpStatusBean.getData().getUp_state() == 1) {
                                showNoticeDialog(mCpStatusBean.getData().getOther_info().getNickname() + "邀请你升级为" + mCpStatusBean.getData().getUp_info().getDay() + "日CP", R.drawable.dot_white, R.drawable.shape_solid_theme2_r_30, 3, "同意", "拒绝");
                            } else if (mCpStatusBean.getData().getUp_state() == 2) {
                                showNoticeDialog("对方同意升级为" + mCpStatusBean.getData().getUp_info().getDay() + "日CP", R.drawable.dot_white, R.drawable.shape_solid_theme2_r_30, 4, "确定", "");
                            } else if (mCpStatusBean.getData().getUp_state() == 3) {
                                showNoticeDialog("对方拒绝升级为" + mCpStatusBean.getData().getUp_info().getDay() + "日CP", R.drawable.dot_white, R.drawable.shape_solid_theme2_r_30, 5, "确定", "");
                            }


                            // Any non-zero play_state shows the game panel with the game's image,
                            // name and number of rounds. 0 resets playtime and hides the panel.
                            if (mCpStatusBean.getData().getPlay_state() != 0) {
                                ll_game.setVisibility(View.VISIBLE);

                                RequestOptions requestOptions2 = new RequestOptions();
                                Glide.with(ConversationActivity.this).load(mCpStatusBean.getData().getPlay_info().getGame_img()).apply(requestOptions2).into(iv_head);
                                tv_name.setText(mCpStatusBean.getData().getPlay_info().getGame_name());
                                tv_info.setText(mCpStatusBean.getData().getPlay_info().getNum() + "局");
                                // Play state "0" is a pending order: it can be cancelled, counts
                                // down from end_time and has the accept button. Any other state is
                                // a running game with only the end button.
                                if (mCpStatusBean.getData().getPlay_info().getState().equals("0")) {//待接单
                                    btn_cancel.setVisibility(View.VISIBLE);
                                    tv_state.setText("待接单");
                                    // end_time is taken as seconds left and parsed as a long.
                                    // startRun makes sure ticks are running to count it down.
                                    playtime = Long.valueOf(mCpStatusBean.getData().getPlay_info().getEnd_time());
                                    startRun();
                                    btn_acceptorno.setText("接单");
                                    btn_acceptorno.setBackgroundResource(R.drawable.btn_playrecord_state_green);
                                    // The accept button shows only when play_state is 2. Otherwise
                                    // it is hidden and only the cancel button can be used.
                                    if (mCpStatusBean.getData().getPlay_state() == 2) {
                                        btn_acceptorno.setVisibility(View.VISIBLE);
                                    } else {
                                        btn_acceptorno.setVisibility(View.GONE);
                                    }
                                } else {

                                    // -100 keeps the panel visible on each tick without counting
                                    // down, since timeHandler skips hiding for this value.
                                    playtime = -100;
                                    btn_acceptorno.setText("游戏结束");
                                    tv_time.setText("");
                                    tv_state.setText("游戏中");
                                    btn_acceptorno.setBackgroundResource(R.drawable.btn_playrecord_state_red);
                                    btn_cancel.setVisibility(View.GONE);
                                    btn_acceptorno.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // Zero makes the next tick leave the panel hidden as well.
                                playtime = 0;
                                ll_game.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }


    //匹配
    public void cpDay() {
        // Loads the CP duration options. The picker is shown before the list is filled, and the
        // notify then draws the new items into the adapter OptionPowerInto created.
        Api().cpDay(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<MatchDayBean>() {
                    @Override
                    public void onNext(MatchDayBean response) {
                        if (response.getCode() == 1) {
                            // OptionPowerInto creates the adapter over mListMatchDay on first
                            // show, so refilling that same list and notifying is enough to display
                            // the days.
                            OptionPowerInto();
                            mListMatchDay.clear();
                            mListMatchDay.addAll(response.getData());
                            if (mMatchingDayAdapter == null) {
                                mMatchingDayAdapter = new MatchingDayAdapter(R.layout.item_matching, mListMatchDay);
                            }

                            mMatchingDayAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //申请CP
    public void chatCp(String day) {
        // Applies for a CP of the given number of days with the target. On success the status
        // reload switches the screen to the pending state.
        Api().chatCp(Config.Token, day, targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {
                            cpStatus();
                            Toast.makeText(ConversationActivity.this, "已向对方发送消息", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //取消申请
    public void chatCpNot() {
        // Withdraws this user's pending CP application and reloads the status.
        Api().chatCpNot(Config.Token, targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {
                            cpStatus();

                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //同意或拒绝CP申请
    public void chatAgree(String type) {
        // Answers the other user's CP invitation, where type "1" accepts and "0" refuses, and
        // reloads the status.
        Api().chatAgree(Config.Token, targetId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {
                            cpStatus();

                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //waktype  0拒绝 1同意
    public void agreeUp(String waktype) {
        // Answers an upgrade invitation with the upgrade id from the cached status, where "1"
        // accepts and "0" refuses.
        Api().agreeUp(Config.Token, String.valueOf(mCpStatusBean.getData().getUp_info().getId()), waktype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {
                            cpStatus();
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void agreeEnd() {
        // Acknowledges an upgrade result using the same up_info id as agreeUp.
        Api().agreeEnd(Config.Token, String.valueOf(mCpStatusBean.getData().getUp_info().getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {
                            cpStatus();
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Reports a task as done (1) or not done (0). On success the task list is reloaded without
     * reopening the popup.
     */
    public void wcTask(String taskId, int status) {
        Api().wcTask(Config.Token, taskId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {
                            getTask(false);
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void cpEndAgree(String waktype) {
        // Answers a request to end the CP. The cached end_id is sent as the request id, with "1"
        // to agree and "0" to refuse.
        Api().cpEndAgree(Config.Token, String.valueOf(mCpStatusBean.getData().getEnd_id()), waktype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {
                            cpStatus();

                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void wxTong(String waktype) {
        // Answers a WeChat exchange request for the previous CP id, where "1" agrees and "0"
        // refuses.
        Api().wxTong(Config.Token, String.valueOf(mCpStatusBean.getData().getOld_cp_id()), waktype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {
                            cpStatus();

                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void wxOk() {
        // Acknowledges a WeChat exchange result for the previous CP id, then reloads the status so
        // the flag clears.
        Api().wxOk(Config.Token, String.valueOf(mCpStatusBean.getData().getOld_cp_id()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {


                            cpStatus();

                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void qvOrder() {
        // Returns without a request when the status has no play info. On success a type "4"
        // general message tells the other side that the order was cancelled.
        if (mCpStatusBean.getData().getPlay_info() == null)
            return;
        Api().qvOrder(Config.Token, mCpStatusBean.getData().getPlay_info().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {
                            // The game image is read again from the cached status when the
                            // response arrives, before cpStatus replaces that cache.
                            MessageUtil.getInstance().sendGeneralMessage(targetId, conversationType, "取消了陪玩申请", "4", mCpStatusBean.getData().getPlay_info().getGame_img());
                            cpStatus();

                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    public void playEndEnd() {
        // Acknowledges the other user's refusal to end the game for the current order.
        if (mCpStatusBean.getData().getPlay_info() == null)
            return;
        Api().playEndEnd(Config.Token, mCpStatusBean.getData().getPlay_info().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {
                            cpStatus();

                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    public void userAgree(int agree_type) {
        // Answers the other user's request to end the game, where 1 agrees and 0 refuses. Only a
        // refusal is announced in the chat, with a type "4" message.
        if (mCpStatusBean.getData().getPlay_info() == null) {
            DebugLog.e("结束陪玩====");
            return;
        }
        Api().userAgree(Config.Token, mCpStatusBean.getData().getPlay_info().getId(), agree_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {
                            if (agree_type == 0) {
                                MessageUtil.getInstance().sendGeneralMessage(targetId, conversationType, "拒绝了游戏结束申请", "4", mCpStatusBean.getData().getPlay_info().getGame_img());
                            }
                            cpStatus();
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    public void qvOrderEnd() {
        // Closes the previous order by its id. It does nothing when the status has no previous
        // order id.
        if (mCpStatusBean.getData().getOld_play_order_id() == null)
            return;
        Api().qvOrderEnd(Config.Token, mCpStatusBean.getData().getOld_play_order_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {

                            cpStatus();

                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    public void endOrder() {
        if (mCpStatusBean.getData().getPlay_info() == null)
            return;
        // Ends the current order. On success a type "4" message announces the end and the status
        // is reloaded, with no toast.
        Api().endOrder(Config.Token, mCpStatusBean.getData().getPlay_info().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {

                            MessageUtil.getInstance().sendGeneralMessage(targetId, conversationType, "陪玩结束了哦", "4", mCpStatusBean.getData().getPlay_info().getGame_img());

                            cpStatus();

                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    public void jieOrder() {
        if (mCpStatusBean.getData().getPlay_info() == null)
            return;
        // Accepts the pending order. The status reload then turns the panel into the in-game state
        // with the end button.
        Api().jieOrder(Config.Token, mCpStatusBean.getData().getPlay_info().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {

                            cpStatus();

                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ConversationActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Target file of the current camera capture. openCamera sets it and the request-code-2 result
     * reads it.
     */
    private File currentImageFile = null;

    /**
     * True on API 29 and later. It is fixed when the activity is constructed.
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= 29;

    private void setUserInfo(String str) {
        // Fetches the profile for a numeric user id and puts its nickname2 and avatar2 into the IM
        // user cache under that id, so the chat shows them. Failures are ignored and the cache
        // keeps its old entry.
        ApiStore.createApi(ApiService.class).getUserInfo(Config.Token,Integer.valueOf(str)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<UserInfoModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<UserInfoModel> userInfoModelBaseJsonBean) {
                        if (userInfoModelBaseJsonBean.getCode() == 1) {
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(str, userInfoModelBaseJsonBean.getData().getNickname2(), Uri.parse(userInfoModelBaseJsonBean.getData().getAvatar2())));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }



}
