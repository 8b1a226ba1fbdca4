/*
 * Lets the user pick exactly three character tags from a grid of up to 23 buttons whose labels
 * come from the myCharacter request. Each tap goes through setBtn, which toggles that tag's id in
 * idList and restyles its button, and the confirm button appears only once three are picked.
 * Launched without extras, confirming posts the ids via addLike and opens MyHobbyActivity.
 * Launched with extras, the previously chosen tags passed in under "character" are preselected,
 * and confirming returns the new choice as JSON under that key through setResult.
 */
package com.brilario.shejiao.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.InstantViews;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.base.instant.click.ClickView;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.login.bean.CharacterBean;
import com.brilario.shejiao.mine.model.TagListModel;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.util.ActivityControl;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.JsonBeans;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * description：我的性格
 */
@Layout(R.layout.activity_my_character)
public class MyCharacterActivity extends BaseActivity {


    @InstantViews(R.id.iv_back)
    ImageView iv_back;
    /**
     * Made visible by setBtn when a third tag is selected and hidden by any deselection, so it
     * shows only while three tags are chosen.
     */
    @InstantViews(R.id.btn)
    TextView btn;
    /**
     * tv_1 to tv_23 sit in textViewList at indices 0 to 22, and each index also addresses the same
     * entry in mCharacterBean's data.
     */
    @InstantViews(R.id.tv_1)
    TextView tv_1;
    @InstantViews(R.id.tv_2)
    TextView tv_2;
    @InstantViews(R.id.tv_3)
    TextView tv_3;
    @InstantViews(R.id.tv_4)
    TextView tv_4;
    @InstantViews(R.id.tv_5)
    TextView tv_5;
    @InstantViews(R.id.tv_6)
    TextView tv_6;
    @InstantViews(R.id.tv_7)
    TextView tv_7;
    @InstantViews(R.id.tv_8)
    TextView tv_8;
    @InstantViews(R.id.tv_9)
    TextView tv_9;
    @InstantViews(R.id.tv_10)
    TextView tv_10;
    @InstantViews(R.id.tv_11)
    TextView tv_11;
    @InstantViews(R.id.tv_12)
    TextView tv_12;
    @InstantViews(R.id.tv_13)
    TextView tv_13;
    @InstantViews(R.id.tv_14)
    TextView tv_14;
    @InstantViews(R.id.tv_15)
    TextView tv_15;
    @InstantViews(R.id.tv_16)
    TextView tv_16;
    @InstantViews(R.id.tv_17)
    TextView tv_17;
    @InstantViews(R.id.tv_18)
    TextView tv_18;
    @InstantViews(R.id.tv_19)
    TextView tv_19;
    @InstantViews(R.id.tv_20)
    TextView tv_20;
    @InstantViews(R.id.tv_21)
    TextView tv_21;
    @InstantViews(R.id.tv_22)
    TextView tv_22;
    @InstantViews(R.id.tv_23)
    TextView tv_23;
    /**
     * Relabelled "保存" together with btn when the activity is opened with extras.
     */
    @InstantViews(R.id.tv_xiayibu)
    TextView tv_xiayibu;

    /**
     * Must be filled by init before myCharacter's response arrives, because that callback sets
     * labels and matches names by index.
     */
    List<TextView> textViewList = new ArrayList<>();
    /**
     * Ids of the selected tags in the order they were picked, holding at most three entries.
     */
    List<String> idList = new ArrayList<>();
    /**
     * Null until a successful response arrives; setBtn ignores taps while it is null.
     */
    CharacterBean mCharacterBean;
    /**
     * Non-null only when the activity was started with extras; onViewClicked uses this to choose
     * between returning a result and calling addLike.
     */
    Bundle bundle;

    /**
     * Rebuilt from idList when btn is tapped in edit mode, then serialized back into bundle.
     */
    List<TagListModel.TagModel> tagModelList;//从上一个页面回显数据

    @Override
    protected void initView() {
        init();

    }

    /**
     * The order of the add calls defines the index mapping used by setBtn, xuanzhong and
     * myCharacter, so tv_n must stay at index n-1.
     */
    private void init() {
        textViewList.add(tv_1);
        textViewList.add(tv_2);
        textViewList.add(tv_3);
        textViewList.add(tv_4);
        textViewList.add(tv_5);
        textViewList.add(tv_6);
        textViewList.add(tv_7);
        textViewList.add(tv_8);
        textViewList.add(tv_9);
        textViewList.add(tv_10);
        textViewList.add(tv_11);
        textViewList.add(tv_12);
        textViewList.add(tv_13);
        textViewList.add(tv_14);
        textViewList.add(tv_15);
        textViewList.add(tv_16);
        textViewList.add(tv_17);
        textViewList.add(tv_18);
        textViewList.add(tv_19);
        textViewList.add(tv_20);
        textViewList.add(tv_21);
        textViewList.add(tv_22);
        textViewList.add(tv_23);
    }

    @Override
    protected void initData() {
        // Registers with ActivityControl only when there are no extras, so the edit-mode instance
        // is never added.
        if (getIntent().getExtras() == null) {
            ActivityControl.getInstance().add(this);
        }
        myCharacter();
    }

    @Override
    protected void setEvent() {
    }

    @ClickView({R.id.iv_back, R.id.btn, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4,
            R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9, R.id.tv_10,
            R.id.tv_11, R.id.tv_12, R.id.tv_13, R.id.tv_14, R.id.tv_15, R.id.tv_16,
            R.id.tv_17, R.id.tv_18, R.id.tv_19, R.id.tv_20, R.id.tv_21, R.id.tv_22, R.id.tv_23})
    public void onViewClicked(View view) {
        // Each tv_n is mapped to setBtn(n - 1); for example, tv_7 calls setBtn(6).
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_1:
                setBtn(0);
                break;
            case R.id.tv_2:
                setBtn(1);
                break;
            case R.id.tv_3:
                setBtn(2);
                break;
            case R.id.tv_4:
                setBtn(3);
                break;
            case R.id.tv_5:
                setBtn(4);
                break;
            case R.id.tv_6:
                setBtn(5);
                break;
            case R.id.tv_7:
                setBtn(6);
                break;
            case R.id.tv_8:
                setBtn(7);
                break;
            case R.id.tv_9:
                setBtn(8);
                break;
            case R.id.tv_10:
                setBtn(9);
                break;
            case R.id.tv_11:
                setBtn(10);
                break;
            case R.id.tv_12:
                setBtn(11);
                break;
            case R.id.tv_13:
                setBtn(12);
                break;
            case R.id.tv_14:
                setBtn(13);
                break;
            case R.id.tv_15:
                setBtn(14);
                break;
            case R.id.tv_16:
                setBtn(15);
                break;
            case R.id.tv_17:
                setBtn(16);
                break;
            case R.id.tv_18:
                setBtn(17);
                break;
            case R.id.tv_19:
                setBtn(18);
                break;
            case R.id.tv_20:
                setBtn(19);
                break;
            case R.id.tv_21:
                setBtn(20);
                break;
            case R.id.tv_22:
                setBtn(21);
                break;
            case R.id.tv_23:
                setBtn(22);
                break;
            case R.id.btn:
                // A null bundle means the activity was started without extras, so the selection is
                // submitted to the server instead of being returned.
                if (bundle == null) {
                    addLike();
                } else {
                    // Rebuilt in the order of mCharacterBean's data rather than pick order; for
                    // example, picks of ids 9, 2 and 5 come back ordered as they appear in the
                    // data list.
                    tagModelList.clear();
                    for (CharacterBean.DataBean dataBean : mCharacterBean.getData()
                    ) {
                        for (String idString : idList
                        ) {
                            if (idString.equals(dataBean.getId())) {
                                // Integer.valueOf throws NumberFormatException if an id is not a
                                // numeric string.
                                TagListModel.TagModel tagModel = new TagListModel.TagModel(Integer.valueOf(dataBean.getId()), dataBean.getName());
                                tagModelList.add(tagModel);
                            }
                        }
                    }
                    // Overwrites "character" in the original extras, so the result intent carries
                    // the caller's other extras unchanged.
                    bundle.putString("character", new Gson().toJson(tagModelList));
                    Intent intent2 = new Intent();
                    intent2.putExtras(bundle);
                    setResult(RESULT_OK, intent2);
                    finish();
                }
                break;
        }
    }

    /**
     * Toggles the tag at index i. Taps are ignored until data has loaded or when i lies beyond the
     * returned list, which happens when the server sends fewer than 23 tags.
     */
    private void setBtn(int i) {
//        切换按钮样式
        if (mCharacterBean == null || i >= mCharacterBean.getData().size()) {
            return;
        }
        boolean flag = false;
        for (String id : idList
        ) {
            if (id.equals(mCharacterBean.getData().get(i))) {
                flag = true;
            }
        }
        if (flag) {
            Toast.makeText(this, "不可选择重复选项", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the pass where position equals i does any work, so in effect this acts on index i
        // alone.
        for (int position = 0; position < textViewList.size(); position++) {
            if (i == position) {
                DebugLog.e("idList===" + idList.toString() + "===" + mCharacterBean.getData().get(position).getId());
                // Each branch checks whether the tapped id is already among the current
                // selections; if so it deselects it, otherwise it selects it while fewer than
                // three are chosen.
                if (idList.size() == 0) {
                    xuanzhong(position);
                } else if (idList.size() == 1) {
                    if (idList.get(0).equals(mCharacterBean.getData().get(position).getId())) {
                        quxiaoxuanzhong(position);
                    } else {
                        xuanzhong(position);
                    }
                } else if (idList.size() == 2) {
                    if (idList.get(0).equals(mCharacterBean.getData().get(position).getId())) {
                        quxiaoxuanzhong(position);
                    } else if (idList.get(1).equals(mCharacterBean.getData().get(position).getId())) {
                        quxiaoxuanzhong(position);
                    } else {
                        // This selection raises the count from two to three, which is the only
                        // point where btn becomes visible.
                        btn.setVisibility(View.VISIBLE);
                        xuanzhong(position);
                    }
                } else if (idList.size() == 3) {
                    if (idList.get(0).equals(mCharacterBean.getData().get(position).getId())) {
                        quxiaoxuanzhong(position);
                    } else if (idList.get(1).equals(mCharacterBean.getData().get(position).getId())) {
                        quxiaoxuanzhong(position);
                    } else if (idList.get(2).equals(mCharacterBean.getData().get(position).getId())) {
                        quxiaoxuanzhong(position);
                    } else {
                        // With three already chosen, a new tag is refused and nothing changes.
                        Toast.makeText(this, "最多选择三项", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Marks the button as selected and appends its data id, keeping idList and the button styles
     * in step.
     */
    private void xuanzhong(int position) {
        textViewList.get(position).setBackgroundResource(R.drawable.btn_hobby_r16);
        textViewList.get(position).setTextColor(getResources().getColor(R.color.white));
        idList.add(mCharacterBean.getData().get(position).getId());
    }

    private void quxiaoxuanzhong(int position) {
        // The String argument selects List.remove(Object), which removes that id by value rather
        // than by index.
        idList.remove(mCharacterBean.getData().get(position).getId());
        textViewList.get(position).setBackgroundResource(R.drawable.btn_unhobby_r16);
        textViewList.get(position).setTextColor(getResources().getColor(R.color.textcolor));
        // Any deselection leaves fewer than three tags, so btn is hidden again.
        btn.setVisibility(View.GONE);
    }

    /**
     * 我的性格
     */
    public void myCharacter() {
        // Fetched on the io scheduler and handled on the main thread, so the callback can touch
        // views directly.
        Api().myCharacter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<CharacterBean>() {
                    @Override
                    public void onNext(CharacterBean response) {
                        if (response.getCode() == 1) {
                            mCharacterBean = response;
                            // Labels only min(23, data size) buttons; any extra buttons keep their
                            // layout text, and setBtn rejects taps on them.
                            for (int i = 0; i < textViewList.size(); i++) {
                                if (response.getData().size() > i) {
                                    textViewList.get(i).setText(response.getData().get(i).getName());
                                }
                            }

                            // Edit mode is decided here, after data has loaded, because
                            // preselection needs both the labels and mCharacterBean in place.
                            bundle = getIntent().getExtras();
                            if (bundle != null) {
                                btn.setText("保存");
                                tv_xiayibu.setText("保存");
                                // Holds the tags the caller passed in, which this activity edits
                                // and returns later.
                                tagModelList = JsonBeans.getJsonList(bundle.getString("character"), new TypeToken<List<TagListModel.TagModel>>() {
                                });
                                for (TagListModel.TagModel tagModel : tagModelList
                                ) {
                                    // Matches by displayed name, so a saved tag named like tv_4's
                                    // label becomes setBtn(3); three matches leave btn visible
                                    // straight away.
                                    for (int i = 0; i < textViewList.size(); i++) {
                                        if (textViewList.get(i).getText().toString().equals(tagModel.getName())) {
                                            setBtn(i);
                                        }

                                    }
                                }

                            }
                        } else {
                            // On a non-success code mCharacterBean stays null, which leaves every
                            // tag tap inert.
                            Toast.makeText(MyCharacterActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Sends the token and the selected ids to the server, then on success opens MyHobbyActivity
     * without finishing this one.
     */
    public void addLike() {
        Gson gson = new Gson();
        // idList is serialized as a JSON array of strings; for example, ids 3, 7 and 12 become
        // ["3","7","12"].
        String json = gson.toJson(idList);
        Api().addLike(Config.Token, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean response) {
                        if (response.getCode() == 1) {
                            // The server message is toasted on both success and failure; only
                            // success moves on to the next screen.
                            Intent intent = new Intent(MyCharacterActivity.this, MyHobbyActivity.class);
                            startActivity(intent);
                            Toast.makeText(MyCharacterActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyCharacterActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

}
