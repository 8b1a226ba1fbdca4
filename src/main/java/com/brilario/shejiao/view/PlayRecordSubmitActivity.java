/*
 * Collects a player application: name, nickname, sex, age, ID number, front and back ID card
 * images, one cover image, up to three banner images, and a level, price and intro for each ticked
 * game section. When started with a "statustype" extra, it first fetches the existing player
 * record and prefills the form, looking up level names in freshly fetched level lists. ID card
 * images upload as soon as both sides are picked, and their server save paths collect in
 * paramsIdCardPath. Cover and banner images upload one by one into their adapters. Submit runs the
 * checks in order, then sends every field in one GET request and closes the screen when the
 * returned code is "1".
 */
package com.brilario.shejiao.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.bean.PostFiel;
import com.brilario.shejiao.mine.adapter.ImageSelectAdapter;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.GlideEnginePic;
import com.brilario.shejiao.util.ImageUtil;
import com.brilario.shejiao.util.KeyBoardUtils;
import com.brilario.shejiao.util.RankselectionPopupWindow;
import com.brilario.shejiao.util.ScreenUtil;
import com.brilario.shejiao.util.ValidateUtil;
import com.brilario.shejiao.variable.Variable;
import com.brilario.shejiao.view.bean.GameLevelData;
import com.brilario.shejiao.view.bean.PlayerInfoData;
import com.brilario.shejiao.view.bean.Returnstatus;
import com.brilario.shejiao.view.pickerwheelview.builder.OptionsPickerBuilder;
import com.brilario.shejiao.view.pickerwheelview.listener.CustomListener;
import com.brilario.shejiao.view.pickerwheelview.listener.OnOptionsSelectListener;
import com.brilario.shejiao.view.pickerwheelview.view.OptionsPickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Layout(R.layout.activity_playrecord_submit)
public class PlayRecordSubmitActivity extends BasePBActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Level list for game id "1", stored by getGameList on success. It stays null until that
     * request returns, and the level popup for section 1 reads it.
     */
    protected GameLevelData gameLevelData1;
    protected GameLevelData gameLevelData2;
    /**
     * Id of the chosen level for section 1, set by the level popup or by setData, and sent as
     * level1_id.
     */
    protected String paramsGameLevelId1;
    protected String paramsGameLevelId2;
    /**
     * Server save paths of the ID card images, with the front at index 0. It is filled by postFile
     * or by setData, and submitCheck requires at least two entries.
     */
    protected List<String> paramsIdCardPath = new ArrayList<>();
    /**
     * Bumped each time a new pair of ID card uploads starts. postFile captures it so late replies
     * from an older pair are dropped. Example: both sides are picked (round 1), then the back is
     * re-picked (round 2); a round-1 reply arriving now sees 1 != 2 and is ignored.
     */
    private int uploadRound = 0;
    /**
     * "1" when 男 is chosen and "2" for 女, set by the picker or by setData, and sent as gender.
     */
    protected String paramsSex;
    /**
     * Existing player record. It is non-null only after getPlayerInfo parses a reply, and its id
     * is then sent as player_id.
     */
    protected PlayerInfoData playerInfoData;
    /**
     * Local paths of the picked ID card images, keyed "left" and "right". Re-picking a side
     * replaces its entry, so the size reaches 2 only once both sides have been picked in this
     * screen.
     */
    protected Map<String, String> idCardFile = new HashMap<>();
    /**
     * Column count shared by both image grids and their spacing decorations.
     */
    protected int spanCount = 3;
    /**
     * Index in filePathList of the image uploadFile is currently sending. It is reset to 0 for
     * each new selection.
     */
    protected int fileUploadCount;
    /**
     * Compressed paths from the latest cover or banner selection, uploaded in list order.
     */
    protected List<String> filePathList = new ArrayList<>();
    /**
     * Banner grid adapter, capped at 3 images by initImageSelectView. The cover adapter below is
     * capped at 1.
     */
    protected ImageSelectAdapter adapterBanner;
    protected ImageSelectAdapter adapterThumb;

    /**
     * Intent extra. Any non-null value makes initView load the existing player record.
     */
    protected String statustype;

    @BindView(R.id.title_bar)
    protected TitleBar titleBar;
    @BindView(R.id.ed_name)
    protected EditText ed_name;
    @BindView(R.id.ed_nickname)
    protected EditText edNickname;
    @BindView(R.id.tv_six)
    protected TextView tv_sex;
    @BindView(R.id.tv_age)
    protected TextView tv_age;
    @BindView(R.id.ed_id)
    protected EditText ed_id;

    @BindView(R.id.iv_id_left)
    protected ImageView iv_id_left;
    @BindView(R.id.iv_id_right)
    protected ImageView iv_id_right;
    @BindView(R.id.rv_image)
    protected RecyclerView rvThumb;
    @BindView(R.id.rv_banner)
    protected RecyclerView rvBanner;
    //    内容展示区域
    @BindView(R.id.vg_game_1)
    protected LinearLayout vgGame1;
    @BindView(R.id.cb_type1)
    protected CheckBox cb_type1;
    @BindView(R.id.cb_type2)
    protected CheckBox cb_type2;
    @BindView(R.id.tv_game_level_1)
    protected TextView tvGameLevel1;
    @BindView(R.id.vg_game_level_1)
    protected LinearLayout vgGameLevel1;
    @BindView(R.id.et_game_price_1)
    protected EditText etGamePrice1;
    @BindView(R.id.vg_game_price_1)
    protected LinearLayout vgGamePrice1;
    @BindView(R.id.et_game_intro_1)
    protected EditText etGameIntro1;
    @BindView(R.id.vg_game_intro_1)
    protected LinearLayout vgGameIntro1;
    @BindView(R.id.vg_game_2)
    protected LinearLayout vgGame2;
    @BindView(R.id.tv_game_level_2)
    protected TextView tvGameLevel2;
    @BindView(R.id.vg_game_level_2)
    protected LinearLayout vgGameLevel2;
    @BindView(R.id.et_game_price_2)
    protected EditText etGamePrice2;
    @BindView(R.id.vg_game_price_2)
    protected LinearLayout vgGamePrice2;
    @BindView(R.id.et_game_intro_2)
    protected EditText etGameIntro2;
    @BindView(R.id.vg_game_intro_2)
    protected LinearLayout vgGameIntro2;

    @BindView(R.id.btn_submit)
    protected Button btn_submit;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_playrecord_submit;
    }


    /**
     * Fills the age list, hooks both game checkboxes, and starts the player-info fetch when
     * editing. It then builds the one options picker shared by sex and age, and finally sets up
     * the image grids.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Runs 51 times. Because `i + 10` is evaluated before the string concatenation, i = 0
        // gives "10" (not "010") and i = 50 gives "60".
        for (int i = 0; i < 51; i++) {
            ageList.add(i + 10 + "");
        }
        titleBar.setTitleText("报名表");
        cb_type1.setOnCheckedChangeListener(this);
        cb_type2.setOnCheckedChangeListener(this);

        statustype = getIntent().getStringExtra("statustype");

        // The fetch is asynchronous, so setData runs later, after the picker and the image
        // adapters below already exist.
        if (statustype != null) { //如果是非首次身份认证，调接口获取身份认证信息
            getPlayerInfo();
        }

        pvCustomOptions = new OptionsPickerBuilder(PlayRecordSubmitActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v, int tag) {
                // The tag is the value passed to setPicker: 0 means the sex list and 1 means the
                // age list. For sex, index 0 (男) maps to "1" and any other index to "2". For age,
                // the index reads straight from ageList, e.g. index 5 gives "15".
                if (tag == 0) {
                    if (options1 == 0) {
                        paramsSex = "1";
                        tv_sex.setText("男");
                    } else {
                        paramsSex = "2";
                        tv_sex.setText("女");
                    }
                } else if (tag == 1) {
                    tv_age.setText(ageList.get(options1));
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finish hands the current selection back before closing. Cancel only
                        // closes the picker, so the fields keep their previous values.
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
        }).setLineSpacingMultiplier(2.6f).setContentTextSize(17).setTextColorCenter(Color.parseColor("#32D4EB")).build();

        initImageSelectView();
    }

    @Override
    public void initEvent() {
    }

    /**
     * A single picker reused for both sex and age. The tag given to setPicker tells
     * onOptionsSelect which list was shown.
     */
    private OptionsPickerView<String> pvCustomOptions;

    /**
     * A field initializer, so the list exists before initView fills it, even though it is declared
     * below that method.
     */
    List<String> ageList = new ArrayList<>();

    /**
     * Every handled click first closes the soft keyboard. The two level cases build a popup from
     * gameLevelData1 or gameLevelData2, which are only set once getGameList has returned for that
     * game.
     */
    @OnClick({R.id.btn_submit, R.id.iv_id_left, R.id.iv_id_right, R.id.tv_six, R.id.tv_age, R.id.vg_game_level_1, R.id.vg_game_level_2})
    public void onViewClicked(View view) {
        hintKbTwo();
        switch (view.getId()) {
            case R.id.btn_submit:
                submitCheck();
                break;
            case R.id.iv_id_left:
                showImageSelect(true);
                break;
            case R.id.iv_id_right:
                showImageSelect(false);
                break;
            case R.id.tv_six:
                List<String> sex = new ArrayList<>();
                sex.add("男");
                sex.add("女");
                // Tag 0 matches the sex branch in onOptionsSelect. Option index 0 is 男, which is
                // why that branch maps index 0 to "1".
                pvCustomOptions.setPicker(sex, 0, 0);
                break;
            case R.id.tv_age:
                pvCustomOptions.setPicker(ageList, 1, 0);
                break;
            case R.id.vg_game_level_1:
                RankselectionPopupWindow rankselectionPopupWindow = new RankselectionPopupWindow(mContext, new WheelPicker.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(WheelPicker picker, Object data, int position) {
                        tvGameLevel1.setText(String.valueOf(data));
                        // The picked position is used as an index into the fetched list, so the
                        // popup must list levels in the same order as gameLevelData1.getData().
                        paramsGameLevelId1 = gameLevelData1.getData().get(position).getId();
                    }
                }, gameLevelData1);
                rankselectionPopupWindow.showAtLocation(tvGameLevel1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.vg_game_level_2:
                RankselectionPopupWindow rankselectionPopupWindow1 = new RankselectionPopupWindow(mContext, new WheelPicker.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(WheelPicker picker, Object data, int position) {
                        tvGameLevel2.setText(String.valueOf(data));
                        paramsGameLevelId2 = gameLevelData2.getData().get(position).getId();
                    }
                }, gameLevelData2);
                rankselectionPopupWindow1.showAtLocation(tvGameLevel2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * Each check fetches that game's level list again and shows its section; unchecking only hides
     * it. submitCheck and apiSummit use the sections' visibility to decide whether to validate and
     * send that game's fields. setData's setChecked(true) also triggers this listener when the
     * state changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_type1:
                if (isChecked) {
                    getGameList("1");
                    vgGame1.setVisibility(View.VISIBLE);
                } else {
                    vgGame1.setVisibility(View.GONE);
                }
                break;
            case R.id.cb_type2:
                if (isChecked) {
                    getGameList("2");
                    vgGame2.setVisibility(View.VISIBLE);
                } else {
                    vgGame2.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Picks one compressed image for one side of the ID card, previews it, and records its local
     * path. Once both sides are recorded, every later pick of either side uploads the pair again.
     * Example: pick front (size 1, nothing sent); pick back (size 2, round 1, two uploads);
     * re-pick front (size still 2, list cleared, round 2, two uploads).
     */
    private void showImageSelect(boolean isLeft) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .isPreviewImage(true)
                .isCompress(true)
                .isWeChatStyle(true)
                .imageEngine(GlideEnginePic.createGlideEngine())
                .minimumCompressSize(1)//大于xx kb才会被压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && !result.isEmpty()) {
                            String imagePath = result.get(0).getCompressPath();
                            //获取缩略图
                            Bitmap bitmap = getLocalBitmap(imagePath);
                            if (isLeft) {
                                idCardFile.put("left", imagePath);
                                iv_id_left.setImageBitmap(bitmap);
                            } else {
                                idCardFile.put("right", imagePath);
                                iv_id_right.setImageBitmap(bitmap);
                            }
                            if (idCardFile.size() == 2) {
                                showLoadingDialog();
                                // Cleared before re-uploading so old and new save paths never mix.
                                // The round counter drops replies still in flight from the earlier
                                // pair.
                                paramsIdCardPath.clear();
                                uploadRound++;
                                for (String k : idCardFile.keySet()) {
                                    postFile(idCardFile.get(k));
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Checks run in order and stop at the first failure with a toast, so only one problem is
     * reported per tap. apiSummit runs only if every check passes.
     */
    protected void submitCheck() {
        if (ed_name.getText().toString().trim().isEmpty()) {
            showToast("请填写姓名");
            return;
        }
        if (edNickname.getText().toString().trim().isEmpty()) {
            showToast("请输入昵称");
            return;
        }
        if (tv_sex.getText().toString().isEmpty()) {
            showToast("请选择性别");
            return;
        }
        if (tv_age.getText().toString().isEmpty()) {
            showToast("选择年龄");
            return;
        }
        if (TextUtils.isEmpty(ed_id.getText().toString().trim())) {
            showToast("请填写身份证号");
            return;
        }
        // A format check on top of the non-empty check above. The exact rule lives in
        // ValidateUtil.
        if (!ValidateUtil.maybeIsIdentityCard(ed_id)) {
            showToast("请填写正确的身份证号");
            return;
        }
        // A size of two means both ID card images are saved: kept from the earlier application, or
        // both uploads came back with a save path (not just that two images were picked).
        if (paramsIdCardPath.size() < 2) {
            showToast("请选择上传身份证正反面");
            return;
        }

        if (adapterThumb.getDataList().isEmpty()) {
            showToast("请上传封面图");
            return;
        }

        if (adapterBanner.getDataList().isEmpty()) {
            showToast("请上传1-3张轮播图");
            return;
        }

        // A game section is validated only while it is visible. A hidden section is skipped even
        // if its fields hold text.
        if (vgGame1.getVisibility() == View.VISIBLE) {
            if (tvGameLevel1.getText().toString().isEmpty()) {
                showToast("请选择王者荣耀段位");
                return;
            }
            // Because parsePrice returns -1 for text it cannot parse, an empty field, "12.5" and
            // "-5" all fail here, while "0" passes.
            if (parsePrice(etGamePrice1) < 0) {
                showToast("请输入正确的王者荣耀服务价格");
                return;
            }
            if (etGameIntro1.getText().toString().isEmpty()) {
                showToast("请输入王者荣耀服务介绍");
                return;
            }
        }

        if (vgGame2.getVisibility() == View.VISIBLE) {
            if (tvGameLevel2.getText().toString().isEmpty()) {
                showToast("请选择和平精英段位");
                return;
            }
            if (parsePrice(etGamePrice2) < 0) {
                showToast("请输入正确的和平精英服务价格");
                return;
            }
            if (etGameIntro2.getText().toString().isEmpty()) {
                showToast("请输入和平精英服务介绍");
                return;
            }
        }

        apiSummit();
    }

    //无法解析的价格按无效价格处理
    private int parsePrice(EditText editText) {
        try {
            return Integer.parseInt(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Sends the form as a GET to Variable.address_baoPlayer. player_id is added only when editing
     * an existing record. The ID card and banner save paths go as JSON arrays, and prices go as
     * the raw field text. On success the server's message is toasted, and the screen closes only
     * when the code is "1", so the user can correct the form otherwise. On failure the library's
     * message is toasted.
     */
    protected void apiSummit() {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("token", Config.Token);
        if (playerInfoData != null) {
            params.put("player_id", playerInfoData.getData().getId());
        }
        params.put("name", ed_name.getText().toString().trim());
        params.put("nickname", edNickname.getText().toString().trim());
        params.put("gender", paramsSex);
        params.put("age", tv_age.getText().toString().trim());
        params.put("card", ed_id.getText().toString().trim());
        // A hidden section sends null for its level id. A visible one has its id put again below
        // together with its price and intro.
        params.put("level1_id", vgGame1.getVisibility() == View.VISIBLE ? paramsGameLevelId1 : null);
        params.put("level2_id", vgGame2.getVisibility() == View.VISIBLE ? paramsGameLevelId2 : null);
        params.put("card_images", new Gson().toJson(paramsIdCardPath));
        params.put("photo_images", new Gson().toJson(adapterBanner.getSavePathList()));
        // Takes the first cover save path. submitCheck has already required the cover adapter to
        // be non-empty before this runs.
        params.put("photo1", adapterThumb.getSavePathList().get(0));
        if (vgGame1.getVisibility() == View.VISIBLE) {
            params.put("level1_id", paramsGameLevelId1);
            params.put("price1", etGamePrice1.getText().toString());
            params.put("fw_content1", etGameIntro1.getText().toString());
        }
        if (vgGame2.getVisibility() == View.VISIBLE) {
            params.put("level2_id", paramsGameLevelId2);
            params.put("price2", etGamePrice2.getText().toString());
            params.put("fw_content2", etGameIntro2.getText().toString());
        }

        AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    Returnstatus returnstatus = new Gson().fromJson(s, new TypeToken<Returnstatus>() {
                    }.getType());
                    if (returnstatus != null) {
                        showToast(returnstatus.getMsg());
                        if (returnstatus.getCode().equals("1")) {
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast(strMsg);
            }
        };
        fh.get(Variable.address_baoPlayer, params, callBack);
    }

    /**
     * Runs only after getPlayerInfo has parsed a record. A gender of "1" shows 男, and any other
     * value shows 女.
     */
    protected void setData() {
        ed_name.setText(playerInfoData.getData().getName());
        edNickname.setText(playerInfoData.getData().getNickname());
        tv_sex.setText(playerInfoData.getData().getGender().equals("1") ? "男" : "女");
        paramsSex = playerInfoData.getData().getGender();
        tv_age.setText(playerInfoData.getData().getAge());
        ed_id.setText(playerInfoData.getData().getCard());

        if (playerInfoData.getData().getCard_arr() != null) {
            if (playerInfoData.getData().getCard_arr().size() > 0) {
                ImageUtil.loadImage(mContext, iv_id_left, playerInfoData.getData().getCard_arr().get(0));
            }
            if (playerInfoData.getData().getCard_arr().size() > 1) {
                ImageUtil.loadImage(mContext, iv_id_right, playerInfoData.getData().getCard_arr().get(1));
            }
            // Storing the old server paths lets submit pass the ID card check without new picks.
            // idCardFile stays empty here, so re-picking a single side sends nothing until both
            // sides are picked again, and the old paths are kept until then.
            paramsIdCardPath.addAll(playerInfoData.getData().getCard_arr());
        }

        // Existing images are kept with their URL as the saved path, so a re-application that keeps
        // them still sends them.
        adapterThumb.addData(new PostFiel.DataBean(playerInfoData.getData().getPhoto1(), playerInfoData.getData().getPhoto1()));

        for (String url : playerInfoData.getData().getPhoto_arr()) {
            adapterBanner.addData(new PostFiel.DataBean(url, url));
        }

        //获取游戏列表如果游戏列表有匹配则勾选并显示，无则不勾选
        getGameList("1", new OnResponse<GameLevelData>() {
            @Override
            public void onNext(GameLevelData data) {
                String level = null;
                for (GameLevelData.LevelItem item : data.getData()) {
                    if (item.getId().equals(playerInfoData.getData().getLevel1_id())) {
                        level = item.getName();
                    }
                }
                if (level == null) {
                    vgGame1.setVisibility(View.GONE);
                } else {
                    // Checking the box also fires onCheckedChanged, which fetches this level list
                    // again.
                    cb_type1.setChecked(true);
                    vgGame1.setVisibility(View.VISIBLE);
                    tvGameLevel1.setText(level);
                    paramsGameLevelId1 = playerInfoData.getData().getLevel1_id();
                    // Concatenating with "" turns the stored price into text. The intro is
                    // converted from HTML to styled text before it is shown.
                    etGamePrice1.setText(playerInfoData.getData().getPrice1() + "");
                    etGameIntro1.setText(Html.fromHtml(playerInfoData.getData().getFw_content1()));
                }
            }
        });
        getGameList("2", new OnResponse<GameLevelData>() {
            @Override
            public void onNext(GameLevelData data) {
                String level = null;
                for (GameLevelData.LevelItem item : data.getData()) {
                    if (item.getId().equals(playerInfoData.getData().getLevel2_id())) {
                        level = item.getName();
                    }
                }
                if (level == null) {
                    vgGame2.setVisibility(View.GONE);
                } else {
                    cb_type2.setChecked(true);
                    vgGame2.setVisibility(View.VISIBLE);
                    tvGameLevel2.setText(level);
                    paramsGameLevelId2 = playerInfoData.getData().getLevel2_id();
                    etGamePrice2.setText(playerInfoData.getData().getPrice2() + "");
                    etGameIntro2.setText(Html.fromHtml(playerInfoData.getData().getFw_content2()));
                }
            }
        });
    }

    /**
     * Uploads one ID card image through the Retrofit API, with its file name URL-encoded as UTF-8.
     * The loading dialog is dismissed on each reply or failure. A failed or empty reply adds
     * nothing, leaving fewer than two paths, so submit is then blocked by the ID card check.
     */
    private void postFile(String filePath) {
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = null;
        try {
            part = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), fileBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Captured now so the reply can be compared with the round current when it arrives.
        final int round = uploadRound;
        api().post_file(Config.Token, part).enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                WaitDialog.dismiss();
                if (round == uploadRound && response.body() != null && response.body().getData() != null && response.body().getData().getUrl() != null) {
                    // Only the save path is kept, and only when the response also carries a URL.
                    // The left (front) image always goes to index 0.
                    if (filePath.equals(idCardFile.get("left"))) {
                        // Example: the back reply arrives first, giving [back]. The front reply is
                        // then inserted at 0, giving [front, back], whatever the order of arrival.
                        paramsIdCardPath.add(0, response.body().getData().getSave_path());
                    } else {
                        paramsIdCardPath.add(response.body().getData().getSave_path());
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
     * Decodes the whole file at the given path into a Bitmap. It returns null when the file is
     * missing or cannot be read. The stream is closed by try-with-resources on every path.
     */
    public static Bitmap getLocalBitmap(String url) {
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requests the level list for game id "1" or "2", stores it in the matching field, and then
     * passes it to the callback if one was given. A reply for any other id is parsed but not kept.
     * Failures are ignored, so the field keeps its previous value, which is null on a first
     * attempt.
     */
    private void getGameList(String gameid, OnResponse<GameLevelData> response) {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("token", Config.Token);
        params.put("game_id", gameid);

        AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    GameLevelData data = new Gson().fromJson(s, new TypeToken<GameLevelData>() {
                    }.getType());
                    if (data != null) {
                        if (gameid.equals("1")) {
                            gameLevelData1 = data;
                            if (response != null) {
                                response.onNext(gameLevelData1);
                            }
                        } else if (gameid.equals("2")) {
                            gameLevelData2 = data;
                            if (response != null) {
                                response.onNext(gameLevelData2);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        };
        fh.get(Variable.address_gameLevel, params, callBack);
    }

    /**
     * Form without a callback, used by the checkboxes. Only the stored level list is updated.
     */
    private void getGameList(String gameid) {
        getGameList(gameid, null);
    }

    /**
     * Fetches the current user's player record by token. setData runs only when the reply is
     * non-empty and parses to a non-null object.
     */
    protected void getPlayerInfo() {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("token", Config.Token);

        AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    playerInfoData = new Gson().fromJson(s, new TypeToken<PlayerInfoData>() {
                    }.getType());
                    if (playerInfoData != null) {
                        setData();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        };
        fh.get(Variable.address_playerInfo, params, callBack);
    }

    /**
     * Sets up two grids with spanCount columns and 12dp spacing: the cover grid holds at most 1
     * image and the banner grid at most 3. Tapping the add tile asks for storage permission and
     * then opens the picker for that adapter. Tapping an existing image does nothing.
     */
    private void initImageSelectView() {
        rvThumb.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        adapterThumb = new ImageSelectAdapter(mContext).setMaxNum(1);

        rvThumb.setAdapter(adapterThumb);
        rvThumb.addItemDecoration(new GridSpacingItemDecoration(spanCount, ScreenUtil.dp2px(12), false));

        adapterThumb.setOnAddPicClickListener(new ImageSelectAdapter.OnAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                permissionCheckOfStorage(adapterThumb);
            }

            @Override
            public void onImageClick(int position, PostFiel.DataBean dataBean) {

            }
        });


        rvBanner.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        adapterBanner = new ImageSelectAdapter(mContext).setMaxNum(3);

        rvBanner.setAdapter(adapterBanner);
        rvBanner.addItemDecoration(new GridSpacingItemDecoration(spanCount, ScreenUtil.dp2px(12), false));

        adapterBanner.setOnAddPicClickListener(new ImageSelectAdapter.OnAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                permissionCheckOfStorage(adapterBanner);
            }

            @Override
            public void onImageClick(int position, PostFiel.DataBean dataBean) {

            }
        });
    }

    /**
     * The picker opens only from onGranted. A denial does nothing, so the add tile can simply be
     * tapped again.
     */
    private void permissionCheckOfStorage(ImageSelectAdapter adapter) {

        XXPermissions.with(mContext)
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        showImageSelector(adapter);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }

    /**
     * Lets the user pick only as many images as the adapter has free slots. Example: banner max 3
     * with 1 image already added allows up to 2. The chosen images' compressed paths then upload
     * in order.
     */
    private void showImageSelector(ImageSelectAdapter adapter) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(adapter.getMaxNum() - adapter.getDataList().size())//最大图片选择数量
                .isCompress(true)
                .isWeChatStyle(true)
                .imageEngine(GlideEnginePic.createGlideEngine())
                .minimumCompressSize(0)//大于xx kb才会被压缩  
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        filePathList.clear();
                        for (LocalMedia i : result) {
                            filePathList.add(i.getCompressPath());
                        }
                        // Reset so each selection uploads from its first image.
                        fileUploadCount = 0;
                        uploadFile(adapter);
                        // Shown right after the upload chain is enqueued. The reply is delivered
                        // later on the main thread, so it can still dismiss this dialog.
                        showLoadingDialog("正在上传");
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Uploads filePathList one image at a time, starting the next upload only after the previous
     * one succeeds. Each returned item is added to the adapter. Example with 3 paths: index 0 is
     * added, 0 < 2, so index 1 follows; then index 2 is added, 2 < 2 fails, and the dialog closes.
     * On any failure the chain stops: images already added stay, the rest are not sent, and the
     * error message is toasted.
     */
    private void uploadFile(ImageSelectAdapter adapter) {
        File file = new File(filePathList.get(fileUploadCount));
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        api().post_file(Config.Token, filePart).enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    adapter.addData(response.body().getData());
                    if (fileUploadCount < filePathList.size() - 1) {
                        fileUploadCount++;
                        uploadFile(adapter);
                    } else {
                        WaitDialog.dismiss();
                    }
                } else {
                    dismissLoadingDialog();
                    showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                dismissLoadingDialog();
                showToast(t.getMessage());
            }
        });
    }

    /**
     * Closes the soft keyboard through ed_name's window. onViewClicked calls this before handling
     * any tap.
     */
    public void hintKbTwo() {
        KeyBoardUtils.closeKeybord(ed_name, this);
    }
}
