/*
 * Chat settings screen for one peer: it reads the peer id, CP id and avatar from the launching
 * intent, then wires each row to a popup or a server call. Remark, blacklist, CP upgrade, CP end
 * and background upload reach the backend through either FinalHttp GET calls or Rx/Retrofit calls
 * whose results arrive on the main thread. Successful remark and background changes are written
 * into one shared result intent and returned with RESULT_OK. The follow-up fetches store the
 * refreshed remark and background lists as JSON in GetMyBeiUtil. A CP id of "-1" means no CP
 * exists, so the upgrade and end rows are hidden.
 */
package com.brilario.shejiao.chat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.brilario.shejiao.chat.bean.ChatBgData;
import com.brilario.shejiao.chat.bean.CpUpDayBean;
import com.brilario.shejiao.chat.bean.MyBeiData;
import com.brilario.shejiao.mine.TipOffActivity;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.network.ApiStore;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.GetMyBeiUtil;
import com.brilario.shejiao.util.GlideEnginePic;
import com.brilario.shejiao.util.RemarksPopupWindow;
import com.brilario.shejiao.util.ReportPopupWindow;
import com.brilario.shejiao.util.SetselectionPopupWindow;
import com.brilario.shejiao.util.StopitPopupWindow;
import com.brilario.shejiao.variable.Variable;
import com.brilario.shejiao.view.TitleBar;
import com.brilario.shejiao.view.bean.Returnstatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Layout(R.layout.activity_set_chat)
public class SetChatActivity extends BasePBActivity {

    /**
     * Each popup field holds the most recent instance, so the click listener created together with
     * it can dismiss that same window.
     */
    private ReportPopupWindow reportPopupWindow;
    private RemarksPopupWindow remarksPopupWindow;
    private StopitPopupWindow stopitPopupWindow;
    private SetselectionPopupWindow setselectionPopupWindow;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.btn_remark)
    LinearLayout btn_remark;
    @BindView(R.id.btn_pullBlack)
    LinearLayout btn_pullBlack;
    @BindView(R.id.btn_report)
    LinearLayout btn_report;
    @BindView(R.id.btn_upgrade)
    LinearLayout btn_upgrade;
    @BindView(R.id.btn_termination)
    LinearLayout btn_termination;
    @BindView(R.id.btn_bg)
    LinearLayout btn_bg;

    /**
     * CP id from the intent; the string "-1" marks that no CP exists and is tested in initView and
     * again on the upgrade click.
     */
    private String cpid;
    /**
     * Peer user id from the intent; used for blacklisting, reporting, the chat background and the
     * IM cache entry after a remark change.
     */
    private String id;
    private String avatar;
    /**
     * Holds the response last parsed by block or upgradeCP; each call overwrites it.
     */
    private Returnstatus returnstatus;
    private int type;
    /**
     * One result intent shared by setBeiName and apiSetChatBg, so a remark change and a background
     * change made in the same visit both reach the caller as "remarkname" and "remarkbg" extras.
     */
    private final Intent resultIntent = new Intent();


    /**
     * Only the size of the server list is read, not its values: size 1 shows only the 7-day
     * button, size 2 shows both, size 0 hides both, and any other size leaves the popup's default
     * visibility. The buttons are adjusted after the window is shown. Tapping a day option
     * dismisses the popup and passes that day count to upgradeCP, e.g. btn_3day sends "3".
     */
    public void showUpgradeCPPopupWindow(List<Integer> type) {
        setselectionPopupWindow = new SetselectionPopupWindow(SetChatActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setselectionPopupWindow.dismiss();
                switch (view.getId()) {
                    case R.id.btn_3day:
                        upgradeCP("3");
                        break;
                    case R.id.btn_7day:
                        upgradeCP("7");
                        break;
                }
            }
        });
        setselectionPopupWindow.showAtLocation((View) findViewById(R.id.btn_upgrade), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (type.size() == 1) {
            setselectionPopupWindow.setBtn3Visible(View.GONE);
            setselectionPopupWindow.setBtn7Visible(View.VISIBLE);
        }
        if (type.size() == 2) {
            setselectionPopupWindow.setBtn3Visible(View.VISIBLE);
            setselectionPopupWindow.setBtn7Visible(View.VISIBLE);
        }
        if (type.size() == 0) {
            setselectionPopupWindow.setBtn3Visible(View.GONE);
            setselectionPopupWindow.setBtn7Visible(View.GONE);

        }
    }

    /**
     * One confirm popup serves two actions: type 0 (from the blacklist row) runs block on confirm,
     * and any other type (1 from the termination row) ends the CP through subStopCp. The type is
     * also handed to StopitPopupWindow itself.
     */
    public void showstopitPopupWindow(int type) {
        stopitPopupWindow = new StopitPopupWindow(SetChatActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopitPopupWindow.dismiss();
                switch (view.getId()) {
                    case R.id.btn_determine:
                        if (type == 0) {
                            block();
                        } else {
                            subStopCp();
                        }
                        break;
                }
            }
        }, type);
        stopitPopupWindow.showAtLocation((View) findViewById(R.id.btn_pullBlack), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The remark popup is given the peer id and avatar; when its listener reports a nameId and
     * name, the popup is closed and setBeiName sends that pair to the server.
     */
    public void showinputremarksPopupWindow() {
        remarksPopupWindow = new RemarksPopupWindow(SetChatActivity.this, id, avatar);
        remarksPopupWindow.setNegativeListener(new RemarksPopupWindow.OnNegativeListener() {
            @Override
            public void onClick(RemarksPopupWindow pop, String nameId, String name) {
                remarksPopupWindow.dismiss();
                setBeiName(nameId,name);

            }
        });
        remarksPopupWindow.showAtLocation((View) findViewById(R.id.btn_remark), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Opens the report popup for the peer, placed at the bottom of the screen using the remark row
     * as its anchor view.
     */
    public void showReportPopupWindow() {
        reportPopupWindow = new ReportPopupWindow(SetChatActivity.this,id);
        reportPopupWindow.showAtLocation((View) findViewById(R.id.btn_remark), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_chat;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar.setTitleText("聊天设置");

        // 获取上个页面穿过来的数据
        id = getIntent().getStringExtra("id");
        cpid = getIntent().getStringExtra("cpid");
        DebugLog.e("cpid===" + cpid);

        // A CP id of "-1" hides both CP rows; the upgrade click repeats the check and shows a
        // toast instead of calling cpUp.
        if (cpid.equals("-1")) {
            btn_upgrade.setVisibility(View.GONE);
            btn_termination.setVisibility(View.GONE);
        }

        avatar = getIntent().getStringExtra("avatar");
        //===========================================dialog  点击事件===============================================================

        btn_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cpid.equals("-1")) {
                    showToast("请先组成CP");
                } else {
                    cpUp();
                }
            }
        });

        btn_termination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showstopitPopupWindow(1);
            }
        });

        btn_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showinputremarksPopupWindow();

            }
        });

        btn_pullBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showstopitPopupWindow(0);
            }
        });

        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bundle is the inherited field; type 2 and the numeric user id go to the report
                // screen. Integer.parseInt throws NumberFormatException if the id extra is not a
                // decimal integer.
                bundle.putInt("type", 2);
                bundle.putInt("user_id", Integer.parseInt(id));
                goActivity(TipOffActivity.class, bundle);
            }
        });

        btn_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBg();
            }
        });

    }

    @Override
    public void initEvent() {


    }

    /**
     * Needs WRITE_EXTERNAL_STORAGE before opening the picker; without it the permission is
     * requested with request code 18 and this call ends there, so the user has to tap the
     * background row again once access is granted.
     */
    private void setBg() {
        int permission = ContextCompat.checkSelfPermission(SetChatActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission == PackageManager.PERMISSION_GRANTED) {
            // Picks one image, crops it to a 1:2 width-to-height ratio and compresses it before
            // returning.
            PictureSelector.create(SetChatActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .isPreviewImage(true) // 是否可预览图片
                    .isEnableCrop(true)
                    .withAspectRatio(1, 2)
                    .rotateEnabled(false)
                    .isCompress(true) // 是否压缩
                    .isWeChatStyle(true)// 微信样式
                    .imageEngine(GlideEnginePic.createGlideEngine())
                    .minimumCompressSize(1) // 小于该大小(KB)的图不压缩
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {

                            ArrayList<String> Imags = new ArrayList<>();

                            for (int i = 0; i < result.size(); i++) {
                                Imags.add(result.get(i).getCompressPath());
                            }
                            // Only the first result is uploaded: the compressed file when the
                            // picker produced one, or the original path when getCompressPath is
                            // null.
                            if(result.get(0).getCompressPath() == null){
                                postFile(result.get(0).getPath(), 1, "");
                            }else {
                                postFile(result.get(0).getCompressPath(), 1, "");
                            }

                        }

                        @Override
                        public void onCancel() {

                        }
                    });

        } else {
            ActivityCompat.requestPermissions(SetChatActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    18);
        }

    }

    /**
     * Ends the CP identified by the cpid field.
     */
    private void subStopCp() {
        // 请求解除CP
        cpEnd(cpid);
    }

    /**
     * Blacklists the peer with a GET to address_addBlack carrying the token and peer id. The reply
     * is parsed as Returnstatus and its message is shown whatever the code; an empty reply or a
     * failure is only logged.
     */
    private void block() {
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("token", Config.Token);
        ajaxParams.put("id", id);
        DebugLog.e("ffd===");
        AjaxCallBack<String> callback = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                if (!TextUtils.isEmpty(t) && t != null) {
                    DebugLog.e("ffd===" + t);
                    returnstatus = new Gson().fromJson(t, new TypeToken<Returnstatus>() {
                    }.getType());
                    if (returnstatus != null) {
                        if (returnstatus.getCode().equals("1")) {
                            showToast(returnstatus.getMsg());
                        } else {
                            showToast(returnstatus.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                DebugLog.e("ffd===onFailure");

            }
        };
        finalHttp.get(Variable.address_addBlack, ajaxParams, callback);
    }

    /**
     * Sends the chosen day count ("3" or "7" from the popup) with the CP id as a GET to
     * address_cpUpSend, then shows the server's message from the parsed Returnstatus.
     */
    private void upgradeCP(String day) {
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("token", Config.Token);
        ajaxParams.put("cp_id", cpid);
        ajaxParams.put("day", day);
        DebugLog.e("cp_id请求===" + cpid);
        DebugLog.e("day请求===" + day);
        AjaxCallBack<String> callback = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                DebugLog.e("请求===" + t);
                if (!TextUtils.isEmpty(t) && t != null) {
                    returnstatus = new Gson().fromJson(t, new TypeToken<Returnstatus>() {
                    }.getType());
                    if (returnstatus != null) {
                        if (returnstatus.getCode().equals("1")) {
                            showToast(returnstatus.getMsg());
                        } else {
                            showToast(returnstatus.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DebugLog.e("onFailure请求===" + strMsg);
                super.onFailure(t, errorNo, strMsg);

            }
        };
        finalHttp.get(Variable.address_cpUpSend, ajaxParams, callback);

    }

    /**
     * First step of an upgrade: asks the server which durations apply to this CP. Code 1 opens the
     * selection popup with day_arr; any other code shows the server message.
     */
    private void cpUp() {
        ApiStore.createApi(ApiService.class).cpUp(Config.Token, cpid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<CpUpDayBean>() {
                    @Override
                    public void onNext(CpUpDayBean dcwjEntity) {
                        if (dcwjEntity.getCode() == 1) {
                            showUpgradeCPPopupWindow(dcwjEntity.getData().getDay_arr());
                        } else {
                            showToast(dcwjEntity.getMsg());
                        }
                    }
                });
    }

    /**
     * Requests the end of the CP and shows the server message in a toast; errors go to the
     * OnResponse base handling.
     */
    private void cpEnd(String cp_id) {
        api().cpEnd(Config.Token, cp_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean userInfoModelBaseJsonBean) {
                        Toast.makeText(SetChatActivity.this, userInfoModelBaseJsonBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Shows a wait dialog. On success it stays up through the follow-up myBei call; on a non-1
     * code or an error it is closed here. On code 1 the IM user cache entry for the peer id is
     * replaced with the new remark as display name plus the stored avatar, so chat views show the
     * remark. The remark is also put into the result intent.
     */
    private void setBeiName(String userId, String remark) {
        WaitDialog.show(this, "请稍后...");
        api().setBeiName(Config.Token, userId, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<String>>() {
                    @Override
                    public void onNext(BaseJsonBean<String> userInfoModelBaseJsonBean) {
                        if (userInfoModelBaseJsonBean.getCode() == 1) {
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(id, remark, Uri.parse(avatar)));
                            resultIntent.putExtra("remarkname",remark);
                            setResult(RESULT_OK,resultIntent);
                            myBei();
                        } else {
                            WaitDialog.dismiss();
                        }
                        Toast.makeText(SetChatActivity.this, userInfoModelBaseJsonBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * Reloads the full remark list and stores it as JSON through GetMyBeiUtil; the wait dialog
     * opened by setBeiName is closed whether or not the code is 1.
     */
    public void myBei() {
        api().myBei(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<MyBeiData>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<MyBeiData>> data) {
                        if (data.getCode() == 1) {
                            String json = new Gson().toJson(data.getData());
                            GetMyBeiUtil.getInstance().setMyBei(json);
                        }
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        WaitDialog.dismiss();
                    }
                });
    }

    //上传图片！
    private void postFile(String filePath, final int type, final String extra) {
        // Uploads through a Retrofit instance built just for this call on Config.USE_URL, sending
        // the file as a multipart part named "file" under its own file name. Only when body, data
        // and url are all present are save_path and url passed on to apiSetChatBg; otherwise, and
        // on failure, it just closes the wait dialog.
        WaitDialog.show(this, "请稍候...");
        Retrofit mRetrofit = new Retrofit.Builder().baseUrl(Config.USE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //需要上传文件,将File转为RequestBody
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        /**
         *第一个参数是表单字段名,第二个是文件名,第三个是文件内容
         */
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        mRetrofit.create(ApiService.class)
                .post_file(Config.Token, filePart)
                .enqueue(new Callback<PostFiel>() {
                    @Override
                    public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                        WaitDialog.dismiss();
                        if (response.body() != null && response.body().getData() != null && response.body().getData().getUrl() != null) {
                            String imgHeadUrl = response.body().getData().getUrl();
                            String pathhead = response.body().getData().getSave_path();
                            Log.e("TagRun", "onResponse: -------" +response.body().toString());
                            apiSetChatBg(pathhead,imgHeadUrl);

                        }
                    }

                    @Override
                    public void onFailure(Call<PostFiel> call, Throwable t) {
                        WaitDialog.dismiss();
                    }
                });

    }

    /**
     * url is the server save path, prefixed with Config.USE_URL before it is sent for the peer id;
     * showUrl is what goes back to the caller as "remarkbg". On code 1 the result intent is set
     * and the stored background list is refreshed; the server message is shown in every case.
     */
    private void apiSetChatBg(String url,String showUrl) {

        api().chatImg(Config.Token, id, Config.USE_URL + url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        if (baseJsonBean.getCode() == 1) {
                            resultIntent.putExtra("remarkbg",showUrl);
                            setResult(RESULT_OK,resultIntent);
                            getChatImgAll();
                        }
                        showToast(baseJsonBean.getMsg());
                    }
                });
    }

    /**
     * Reloads all chat backgrounds, stores them as JSON via GetMyBeiUtil.setMyBg and confirms with
     * a toast only on code 1.
     */
    private void getChatImgAll() {
        api().getChatImgAll(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<List<ChatBgData>>>() {
                    @Override
                    public void onNext(BaseJsonBean<List<ChatBgData>> baseJsonBean) {
                        if (baseJsonBean.getCode()==1){
                            String json=new Gson().toJson(baseJsonBean.getData());
                            GetMyBeiUtil.getInstance().setMyBg(json);
                            Toast.makeText(SetChatActivity.this, "背景设置成功", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }
}
