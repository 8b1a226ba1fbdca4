/*
 * Edits two lists of profile tags, each shown in a three-column grid. initEvent loads both lists;
 * the reply's like list fills the nature grid and its love list fills the hobby grid. Tapping an
 * add item turns the current list into JSON and opens a picker for a result, and onActivityResult
 * reads the returned JSON and replaces that grid's data, chosen by request code. A delete tap
 * removes one item, and the OK button sends both tag id lists as JSON and closes the screen on
 * code 1.
 */
package com.brilario.shejiao.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.base.BasePBActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.login.MyCharacterActivity;
import com.brilario.shejiao.login.MyHobbyActivity;
import com.brilario.shejiao.mine.adapter.PersonalTagsAdapter;
import com.brilario.shejiao.mine.model.TagListModel;
import com.brilario.shejiao.network.OnResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PersonalTagsActivity extends BasePBActivity {
    @BindView(R.id.btn_ok)
    TextView btnOk;
    @BindView(R.id.rv_nature)
    RecyclerView rvNature;
    @BindView(R.id.rv_hobby)
    RecyclerView rvHobby;

    private PersonalTagsAdapter adapterNature;
    private PersonalTagsAdapter adapterHobby;

    /**
     * Request codes that tell onActivityResult which picker returned; they need to be different
     * values.
     */
    public static final int TAG_REQUEST_CODE_CHARACTER = 666;
    public static final int TAG_REQUEST_CODE_HOBBY = 888;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_tags;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        adapterNature = new PersonalTagsAdapter(mContext, "+添加性格");
        rvNature.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvNature.setAdapter(adapterNature);

        adapterHobby = new PersonalTagsAdapter(mContext, "+添加爱好");
        rvHobby.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvHobby.setAdapter(adapterHobby);

        adapterNature.setOnItemClickListener(new PersonalTagsAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
            }

            @Override
            public void onTagDeleteClick(View view, int position) {
                adapterNature.deleteData(position);
            }

            @Override
            public void onTagAddClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Gson writes the whole current list, so the picker receives the tags already
                // present.
                String character = new Gson().toJson(adapterNature.getDataList());
                bundle.putString("character", character);
                // Pairs with the "character" key and this request code, which onActivityResult
                // reads back.
                goActivityForResult(MyCharacterActivity.class, bundle, TAG_REQUEST_CODE_CHARACTER);
            }
        });

        adapterHobby.setOnItemClickListener(new PersonalTagsAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
            }

            @Override
            public void onTagDeleteClick(View view, int position) {
                adapterHobby.deleteData(position);
            }

            @Override
            public void onTagAddClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The hobby path uses its own "hobby" key and request code, kept separate from the
                // character path.
                String hobby = new Gson().toJson(adapterHobby.getDataList());
                bundle.putString("hobby", hobby);
                goActivityForResult(MyHobbyActivity.class, bundle, TAG_REQUEST_CODE_HOBBY);
            }
        });
    }

    @Override
    public void initEvent() {
        apiGetTags();
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        apiUpdateTags();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and both grids keep their data.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (requestCode == TAG_REQUEST_CODE_CHARACTER) {
                // The TypeToken keeps the generic element type, so Gson builds TagModel objects
                // and not generic maps.
                List<TagListModel.TagModel> tagModelList = new Gson().fromJson(
                        bundle.getString("character"),
                        new TypeToken<List<TagListModel.TagModel>>(){}.getType()
                );
                adapterNature.resetDataList(tagModelList);
            }
            // Two separate checks; only one can match because the request codes differ.
            if (requestCode == TAG_REQUEST_CODE_HOBBY) {
                List<TagListModel.TagModel> tagModelList = new Gson().fromJson(
                        bundle.getString("hobby"),
                        new TypeToken<List<TagListModel.TagModel>>(){}.getType()
                );
                adapterHobby.resetDataList(tagModelList);
            }
        }
    }

    private void apiGetTags() {
        api().getPersonalTags(Config.Token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean<TagListModel>>() {
                    @Override
                    public void onNext(BaseJsonBean<TagListModel> tagListModelBaseJsonBean) {
                        if (tagListModelBaseJsonBean.getCode() == 1) {
                            // The like list goes to the nature grid and the love list to the hobby
                            // grid.
                            adapterNature.resetDataList(tagListModelBaseJsonBean.getData().getLike());
                            adapterHobby.resetDataList(tagListModelBaseJsonBean.getData().getLove());
                        } else {
                            showToast(tagListModelBaseJsonBean.getMsg());
                        }
                    }
                });
    }

    private void apiUpdateTags() {
        // Only tag ids are sent, each list as a JSON array string.
        api().updatePersonalTags(
                Config.Token,
                new Gson().toJson(adapterNature.getTagIdList()),
                new Gson().toJson(adapterHobby.getTagIdList()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseJsonBean>() {
                    @Override
                    public void onNext(BaseJsonBean baseJsonBean) {
                        // The message is shown whatever the code; the screen closes only on code
                        // 1.
                        showToast(baseJsonBean.getMsg());
                        if (baseJsonBean.getCode() == 1) {
                            finish();
                        }
                    }
                });
    }
}
