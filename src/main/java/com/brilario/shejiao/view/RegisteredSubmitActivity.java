/*
 * Collects a sign-up form for one event (name, gender, age, school and both sides of an ID card)
 * and submits it. Gender and age come from one shared options picker, the school from
 * SchoolChooseActivity under request 100, and each ID image from the gallery, with leftonright
 * recording which side a pick belongs to. Once both sides are chosen, onActivityResult uploads
 * them through postFile, whose callbacks fill path with server save paths. ifDatasubmit then
 * checks every field, and submitdata sends them with the event id from the "id" extra. uploadRound
 * ties each upload reply to the batch that started it so that stale replies are ignored.
 */
package com.brilario.shejiao.view;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.bean.PostFiel;
import com.brilario.shejiao.login.SchoolChooseActivity;
import com.brilario.shejiao.network.ApiService;
import com.brilario.shejiao.util.AgeSelectionPopupWindow;
import com.brilario.shejiao.util.GenderSelectionPopupWindow;
import com.brilario.shejiao.util.ImageUtils;
import com.brilario.shejiao.util.KeyBoardUtils;
import com.brilario.shejiao.util.SelectPicPopupWindow;
import com.brilario.shejiao.variable.Variable;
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
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 报名表
 */
@Layout(R.layout.activity_registered_submit)
public class RegisteredSubmitActivity extends BasePBActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;       //标题

    @BindView(R.id.ed_name)
    EditText ed_name;

    @BindView(R.id.tv_six)
    TextView tv_six;

    @BindView(R.id.tv_age)
    TextView tv_age;

    @BindView(R.id.tv_student)
    TextView tv_student;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    @BindView(R.id.iv_id_left)
    ImageView iv_id_left;

    @BindView(R.id.iv_id_right)
    ImageView iv_id_right;

    /**
     * Request code for the gallery pick. 0x00c8 is 200, distinct from the 100 used for the school
     * chooser, which is how onActivityResult tells the two results apart.
     */
    public static final int SELECT_IMAGE_RESULT_CODE = 0x00c8;
    private GenderSelectionPopupWindow genderselectionPopupWindow;
    private AgeSelectionPopupWindow ageselectionPopupWindow;
    private SelectPicPopupWindow menuWindow; // 自定义的图片选择弹出框

    /**
     * Gender code sent to the server, set in ifDatasubmit: "1" for 男 and "2" for 女.
     */
    private String six;

    /**
     * Stays null until a school is chosen, and ifDatasubmit relies on that null to block
     * submission.
     */
    private String school_id;

    private String id;

    private Returnstatus returnstatus;

    private OptionsPickerView<String> pvCustomOptions;
    List<String> ageList = new ArrayList<>();

    /**
     * Local file paths of the chosen ID images, keyed "left" and "right". A new pick for a side
     * replaces its entry, so the map never holds more than two.
     */
    public Map<String, String> strid = new HashMap<>();
    /**
     * Set just before the popup opens and read when the gallery result returns; any value other
     * than 1 is treated as the right side.
     */
    private int leftonright = 0;//1-左；2-右。

    @Override
    public int getLayoutId() {
        return R.layout.activity_registered_submit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // i runs from 0 to 50, giving 51 ages from 10 to 60, so picker index n shows age 10 + n.
        for (int i = 0; i < 51; i++) {
            ageList.add((10 + i) + "");
        }
        titleBar.setTitleText("报名表");
        id = getIntent().getStringExtra("id");
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v, int tag) {
                // The gender click handler passes 0 and the age handler passes 1 as setPicker's
                // second argument, matching the tag values checked here. For gender, index 0 is 女
                // and 1 is 男, the order sexList is built in.
                if (tag == 0) {
                    if (options1 == 0) {
                        tv_six.setText("女");
                    } else {
                        tv_six.setText("男");
                    }
                } else if (tag == 1) {
                    tv_age.setText(ageList.get(options1));
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only dismisses, without returnData, so the text views keep their
                        // earlier values.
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

    private void initdata() {
        // Every click handler here first closes the keyboard opened from ed_name before showing a
        // picker, popup or next screen.
        tv_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();
                List<String> sexList = new ArrayList<>();
                sexList.add("女");
                sexList.add("男");
                pvCustomOptions.setPicker(sexList, 0, 0);
            }
        });
        tv_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();
                pvCustomOptions.setPicker(ageList, 1, 0);
            }
        });
        tv_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();
                Intent intent2 = new Intent(RegisteredSubmitActivity.this, SchoolChooseActivity.class);
                // Request code 100; the result carries the school name for display and school_id
                // for the submission.
                startActivityForResult(intent2, 100);
            }
        });
        iv_id_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();
                // The side must be recorded now because the gallery result comes back later
                // through onActivityResult with no other sign of which image was tapped.
                leftonright = 1;
                showPicturePopupWindow();
            }
        });
        iv_id_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();
                leftonright = 2;
                showPicturePopupWindow();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo();
                ifDatasubmit();
            }
        });
    }

    @Override
    public void initEvent() {
        initdata();
    }

    /**
     * 弹出图片选择框。
     */
    public void showPicturePopupWindow() {
        // A new popup is built on each call. Only pickPhotoBtn starts a gallery pick; any other
        // click inside it just closes it.
        menuWindow = new SelectPicPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                // 如果是直接从相册获取
                if (v.getId() == R.id.pickPhotoBtn) {
                    pickPhoto();
                }
            }
        });
        // Both sides anchor the popup to iv_id_left, and it shows at the bottom centre either way.
        menuWindow.showAtLocation((View) findViewById(R.id.iv_id_left),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    /**
     * 从相册获取
     */
    private void pickPhoto() {
        Intent intent_album = new Intent(Intent.ACTION_PICK);
        intent_album.setType("image/*");
        // The chosen image comes back to onActivityResult under SELECT_IMAGE_RESULT_CODE.
        startActivityForResult(intent_album, SELECT_IMAGE_RESULT_CODE);
    }

    /**
     * Save path from the latest accepted upload reply, copied into path.
     */
    String imgHeader = "";
    /**
     * Projection used only to test whether the picked URI can be queried through the content
     * resolver.
     */
    String[] proj = {MediaStore.Images.Media.DATA};

    /**
     * 判断数据是否可以提交
     */
    public void ifDatasubmit() {
        // Checks run in form order and stop at the first failure with a single toast: name,
        // gender, age, school, then the two uploaded images.
        if (TextUtils.isEmpty(ed_name.getText().toString().trim())) {
            showToast("请填写姓名");
            return;
        }
        // The gender text must be exactly 男 or 女, as written by the picker; anything else counts
        // as not chosen.
        if (tv_six.getText().toString().equals("男")) {
            six = "1";
        } else if (tv_six.getText().toString().equals("女")) {
            six = "2";
        } else {
            showToast("请选择性别");
            return;
        }
        // Age counts as unset while the view still shows the prompt text 选择年龄.
        if (tv_age.getText().equals("选择年龄")) {
            showToast("选择年龄");
            return;
        }
        if (school_id == null) {
            showToast("请选择学校");
            return;
        }
        // path gets entries only from finished uploads, and uploads start only once both sides are
        // picked. So this passes only once both uploads have returned a save path.
        if (path.size() < 2) {
            showToast("请选择上传身份证正反面");
            return;
        }
        submitdata();
    }


    /**
     * 提交数据
     */
    private void submitdata(

    ) {
        // A new FinalHttp client is made for each submission, and the fields are sent as
        // parameters of a GET.
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("token", Config.Token);
        ajaxParams.put("id", id);
        ajaxParams.put("name", ed_name.getText().toString().trim());
        ajaxParams.put("gender", six);
        // Age is sent as the displayed text, so picker index 8 shows and sends "18".
        ajaxParams.put("age", tv_age.getText().toString().trim());
        ajaxParams.put("school_id", school_id);
        // Both ID images go as one JSON array: the params keep one value per key.
        ajaxParams.put("images", new Gson().toJson(path));
        AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // Only a non-empty reply is parsed. The sign-up counts as done only when code is
                // the string "1", which shows the message and closes the form; any other code
                // shows the message and keeps the form open for another try.
                if (!TextUtils.isEmpty(response) && response != null) {
                    returnstatus = new Gson().fromJson(response, new TypeToken<Returnstatus>() {
                    }.getType());
                    if (returnstatus != null) {
                        if (returnstatus.getCode().equals("1")) {
                            showToast(returnstatus.getMsg());
                            finish();
                        } else {
                            showToast(returnstatus.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request only runs the base handler, so no toast is shown and the form
                // stays open.
                super.onFailure(t, errorNo, strMsg);
            }
        };
        finalHttp.get(Variable.address_Registeredsubmit, ajaxParams, callBack);
    }

    /**
     * 上传文件
     */
    private void postFile(final String filePath) {
        //创建retrofit对象
        Retrofit sRetrofit = new Retrofit.Builder()
                .baseUrl(Config.USE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        //创建文件对象
        File file = new File(filePath);
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = null;
        // The image goes as a multipart part named "file" with its file name URL-encoded as UTF-8,
        // so a name like "a b.jpg" becomes "a+b.jpg". UTF-8 is a charset every Java runtime must
        // support, so the catch does not run in practice.
        try {
            body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), fileRequestBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ApiService apiStores = sRetrofit.create(ApiService.class);
        Call<PostFiel> call = apiStores.post_file(Config.Token, body);
        // Captures the batch number this upload belongs to, for the callback to compare with the
        // current uploadRound.
        final int round = uploadRound;

        call.enqueue(new Callback<PostFiel>() {
            @Override
            public void onResponse(Call<PostFiel> call, Response<PostFiel> response) {
                WaitDialog.dismiss();
                // A reply is kept only if no newer batch has started and it carries data with a
                // url. The value stored is save_path, not url.
                if (round == uploadRound && response.body() != null && response.body().getData() != null && response.body().getData().getUrl() != null) {
                    imgHeader = response.body().getData().getSave_path();
                    // The left (front) image always goes to index 0.
                    if (filePath.equals(strid.get("left"))) {
                        // If the right side replies first, path is [R] and the left is then
                        // inserted to give [L, R]. If the left replies first, path is [L] and the
                        // right is appended, which also gives [L, R].
                        path.add(0, imgHeader);
                    } else {
                        path.add(imgHeader);
                    }
                    Log.e("TagRun", "onResponse: -------" + response.body().toString());
                }
            }

            @Override
            public void onFailure(Call<PostFiel> call, Throwable t) {
                // A failed upload adds nothing, so path stays below two entries and ifDatasubmit
                // refuses to submit until another pick starts a new batch.
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Filled from upload callbacks, the left (front) image first.
     */
    public List<String> path = new ArrayList<>();

    /**
     * Incremented in onActivityResult each time a new upload batch starts.
     */
    private int uploadRound = 0;

    /**
     * 加载本地图片
     *
     * @param url 路径
     * @return Bitmap 返回位图
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Returns null when the file cannot be opened. The stream is closed in finally whether or
        // not decoding succeeds.
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the school chooser; its "school" and "school_id" extras fill the label
        // and the id sent on submit.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            tv_student.setText(data.getStringExtra("school"));
            school_id = data.getStringExtra("school_id");
        } else {
            if (requestCode == SELECT_IMAGE_RESULT_CODE && resultCode == RESULT_OK) {
                String imgPath = "";
                if (data != null) {
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        // The URI is queried with proj only to see whether the content resolver
                        // knows it. A null cursor sends it to ImageUtils.getUri instead, and a
                        // real cursor is closed at once.
                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                        if (cursor == null) {
                            // 表明以application图片格式打开，如：file:///mnt ……
                            uri = ImageUtils.getUri(this, data);
                        } else {
                            cursor.close();
                        }
                        //根据路径，获取文件真实路径
                        imgPath = ImageUtils.getFilePathByFileUri(this, uri);
                    }
                }
                // A null or empty path means nothing usable was picked, so the preview, strid and
                // uploads are left untouched.
                if (imgPath != null && !imgPath.equals("")) {
                    // bm may be null if the file cannot be opened, and it is passed to the
                    // ImageView as it is.
                    Bitmap bm = getLoacalBitmap(imgPath);
                    if (leftonright == 1) {
                        strid.put("left", imgPath);
                        iv_id_left.setImageBitmap(bm);
                    } else {
                        strid.put("right", imgPath);
                        iv_id_right.setImageBitmap(bm);
                    }
                    // Uploads start only when both sides are chosen. From then on every pick
                    // uploads both images again and their save paths replace the earlier ones.
                    if (strid.size() == 2) {
                        //开启加载框
                        WaitDialog.show(RegisteredSubmitActivity.this, "");
                        // path is cleared and uploadRound bumped before any new upload starts.
                        // Replies from an earlier batch then fail the round check in postFile, so
                        // their save paths cannot mix with the new ones.
                        path.clear();
                        uploadRound++;
                        // HashMap key order is not fixed, so postFile places the left image by
                        // comparing file paths rather than relying on the order of requests or
                        // replies.
                        for (String key : strid.keySet()) {
                            postFile(strid.get(key));
                        }
                    }
                }
            }
        }
    }

    //关闭键盘
    public void hintKbTwo() {
        // Hides the soft keyboard through ed_name, the only text input on this form.
        KeyBoardUtils.closeKeybord(ed_name, this);
    }

}
