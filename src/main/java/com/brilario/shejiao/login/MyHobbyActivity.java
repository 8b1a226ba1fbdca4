/*
 * Lets the user pick exactly three hobby tags from a honeycomb grid, then either submits them to
 * the server or returns them to the caller. myHobby loads the tags and pads the list with blank
 * placeholders for the hexagon layout, then attaches the Adapter. Tapping a cell runs setUI, which
 * fills the first free of three preview slots and records the tag's id in idList. setNext shows
 * the confirm button only when there are three picks. When the launching intent carries extras,
 * the earlier picks are preselected, and confirming hands them back as JSON through setResult
 * instead of calling addLove.
 */
package com.brilario.shejiao.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.InstantViews;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.base.instant.click.ClickView;
import com.brilario.shejiao.login.bean.BaseBean;
import com.brilario.shejiao.login.bean.HobbyBean;
import com.brilario.shejiao.mine.model.TagListModel;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.teaxt.BeehiveLayoutManager;
import com.brilario.shejiao.teaxt.HexagonImageView;
import com.brilario.shejiao.util.ActivityControl;
import com.brilario.shejiao.util.DebugLog;
import com.brilario.shejiao.util.JsonBeans;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Layout(R.layout.activity_my_hobby)
public class MyHobbyActivity extends BaseActivity {
    @InstantViews(R.id.iv_back)
    ImageView iv_back;
    @InstantViews(R.id.btn)
    TextView btn;
    @InstantViews(R.id.tv_xiayibu)
    TextView tv_xiayibu;
    @InstantViews(R.id.ll_1)
    LinearLayout ll_1;
    @InstantViews(R.id.ll_2)
    LinearLayout ll_2;
    @InstantViews(R.id.ll_3)
    LinearLayout ll_3;
    @InstantViews(R.id.iv_img1)
    ImageView iv_img1;
    @InstantViews(R.id.iv_img2)
    ImageView iv_img2;
    @InstantViews(R.id.iv_img3)
    ImageView iv_img3;
    @InstantViews(R.id.text1)
    TextView text1;
    @InstantViews(R.id.text2)
    TextView text2;
    @InstantViews(R.id.text3)
    TextView text3;
    @InstantViews(R.id.iv_delete1)
    ImageView iv_delete1;
    @InstantViews(R.id.iv_delete2)
    ImageView iv_delete2;
    @InstantViews(R.id.iv_delete3)
    ImageView iv_delete3;
    /**
     * Set only in edit mode, from the incoming "hobby" JSON. The confirm branch for a non-null
     * bundle clears and refills it, so myHobby must have set it first.
     */
    List<TagListModel.TagModel> tagModelList;
    private RecyclerView mRecyclerView;
    /**
     * Read once, in init, where it is handed to the layout manager together with GROUP_PADDING.
     */
    public int FIRSTGROUP_MARGIN_SECONDGROUP = 0;

    public int GROUP_PADDING = 0;  //组的 内边距 正六边形外框的 内边距

    //视图 类型  正六边形  正常
    private final int TYPE_NOEMAL = 0, TYPE_BEEHIVEL = 1;
    /**
     * Never reassigned in this class, so onBindViewHolder always takes the hexagon branch.
     */
    private int Type = TYPE_BEEHIVEL;
    private Adapter mAdapter = null;
    private int mCount = 21;
    /**
     * Group size passed to the BeehiveLayoutManager constructor in init.
     */
    private int mGroupSize = 5;
    private BeehiveLayoutManager mManager = null;
    /**
     * Server tags plus the blank placeholders that myHobby inserts; adapter positions index
     * straight into this list.
     */
    private List<HobbyBean.DataBean> mList = new ArrayList<>();
    HobbyBean mHobbyBean;
    /**
     * Intent extras captured when myHobby succeeds. Null means the sign-up flow, which submits
     * with addLove; non-null means the edit flow, which returns the picks as a result. It is
     * assigned before the adapter is attached, so it is settled before any cell can be tapped.
     */
    Bundle bundle;

    @Override
    protected void initView() {

        // Only the sign-up flow, which has no extras, joins ActivityControl, the registry on which
        // PasswordActivity calls closeAll once the main screen opens. The edit flow stays out of
        // it.
        if (getIntent().getExtras() == null) {
            ActivityControl.getInstance().add(this);
        }
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        init();
    }

    /**
     * The manager must be built and configured before the adapter arrives in myHobby, because
     * Holder reads its item width.
     */
    private void init() {
        mManager = new BeehiveLayoutManager(mGroupSize, this);
        mManager.setFristMarginSecondGroup(FIRSTGROUP_MARGIN_SECONDGROUP);
        mManager.setGroupPadding(GROUP_PADDING);
        mRecyclerView.setLayoutManager(mManager);

    }

    @Override
    protected void initData() {
        myHobby();
    }

    @Override
    protected void setEvent() {

    }

    /**
     * Back closes the screen; btn confirms the three picks; each delete icon frees its preview
     * slot.
     */
    @ClickView({R.id.iv_back, R.id.btn, R.id.iv_delete1, R.id.iv_delete2, R.id.iv_delete3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn:
                if (bundle == null) {
                    addLove();
                } else {
                    // The result is rebuilt in mList order, not in pick order. Every tag whose id
                    // is in idList becomes a TagModel, so picks made as 7, 3, 5 come out in grid
                    // order. Integer.valueOf throws if a picked id is not numeric.
                    tagModelList.clear();
                    for (HobbyBean.DataBean bean : mList) {
                        for (String id : idList) {
                            if (id.equals(bean.getId())) {
                                TagListModel.TagModel tag = new TagListModel.TagModel(Integer.valueOf(bean.getId()), bean.getName());
                                tagModelList.add(tag);
                            }
                        }
                    }
                    // Replaces the caller's own "hobby" entry in its bundle and sends the whole
                    // bundle back.
                    bundle.putString("hobby", new Gson().toJson(tagModelList));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }


                break;
            case R.id.iv_delete1:
                ll_1.setVisibility(View.GONE);
                iv_delete1.setVisibility(View.GONE);
                // Each slot's tag holds the id it shows, so removing by that tag keeps idList in
                // step with the visible slots. The slot becomes free for the next setUI.
                idList.remove((String) ll_1.getTag());
                setNext();
                break;
            case R.id.iv_delete2:
                ll_2.setVisibility(View.GONE);
                iv_delete2.setVisibility(View.GONE);
                idList.remove((String) ll_2.getTag());
                setNext();
                break;
            case R.id.iv_delete3:
                ll_3.setVisibility(View.GONE);
                iv_delete3.setVisibility(View.GONE);
                idList.remove((String) ll_3.getTag());
                setNext();
                break;

        }
    }

    /**
     * Ids of the current picks, in the order they were made, at most three. The item click
     * listener refuses a fourth pick and setUI refuses duplicates.
     */
    List<String> idList = new ArrayList<>();

    /**
     * Adds the tag at position to the first free preview slot, both for user taps and for
     * edit-mode preselection.
     */
    private void setUI(int position) {
        // A match with an existing pick stops here with a toast, so the same tag cannot fill two
        // slots.
        boolean flag = false;
        if (idList != null && idList.size() > 0) {
            for (String bean : idList) {
                if (mList.get(position).getId().equals(bean)) {
                    flag = true;
                }
            }
        }
        if (flag) {
            Toast.makeText(MyHobbyActivity.this, "不可选择重复选项", Toast.LENGTH_SHORT).show();
            return;
        }

        // Fills the first hidden slot of the three. If all three are visible nothing is added,
        // though setNext still runs; the click listener blocks that case once idList holds three.
        if (ll_1.getVisibility() == View.GONE) {
            ll_1.setVisibility(View.VISIBLE);
            iv_delete1.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(this)
                    .load(mList.get(position).getImg())
                    .apply(requestOptions)
                    .into(iv_img1);
            text1.setText(mList.get(position).getName());
            idList.add(mList.get(position).getId());
            ll_1.setTag(mList.get(position).getId());
        } else if (ll_2.getVisibility() == View.GONE) {
            ll_2.setVisibility(View.VISIBLE);
            iv_delete2.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(this)
                    .load(mList.get(position).getImg())
                    .apply(requestOptions)
                    .into(iv_img2);
            text2.setText(mList.get(position).getName());
            idList.add(mList.get(position).getId());
            ll_2.setTag(mList.get(position).getId());
        } else if (ll_3.getVisibility() == View.GONE) {
            ll_3.setVisibility(View.VISIBLE);
            iv_delete3.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(this)
                    .load(mList.get(position).getImg())
                    .apply(requestOptions)
                    .into(iv_img3);
            text3.setText(mList.get(position).getName());
            idList.add(mList.get(position).getId());
            ll_3.setTag(mList.get(position).getId());
        }
        setNext();
    }

    /**
     * The confirm button shows only at exactly three picks, so neither confirm path can start with
     * fewer.
     */
    private void setNext() {
        if (idList.size() == 3) {
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * recyclerview 六边形结构布局的适配器
     */
    class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
        /**
         * Holds a single resource, so getPic always returns it despite the random index.
         */
        private int[] Pics = {
                R.mipmap.liubianxianxing
        };

        //返回 一个 随机的 图片
        private int getPic() {
            return Pics[new Random().nextInt(Pics.length)];
        }

        class Holder extends RecyclerView.ViewHolder {
            RelativeLayout rl_item;
            HexagonImageView hexagonImageView;
            ImageView pic, iv_img;
            TextView text;

            public Holder(View itemView) {
                super(itemView);
                rl_item = itemView.findViewById(R.id.rl_item);
                text = itemView.findViewById(R.id.text);
                hexagonImageView = itemView.findViewById(R.id.hexagonview1);
                pic = itemView.findViewById(R.id.pic);
                iv_img = itemView.findViewById(R.id.iv_img);
                // Sizes both image views as a square of the manager's item width. They share one
                // LayoutParams object, so the two stay the same size.
                int w = mManager.getItemWidth();
                ViewGroup.LayoutParams p = hexagonImageView.getLayoutParams();
                p.width = w;
                p.height = w;
                hexagonImageView.setLayoutParams(p);
                pic.setLayoutParams(p);
            }
        }

        @Override
        public Adapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            int p = getPic();
            holder.pic.setImageResource(p);
            holder.hexagonImageView.setImageResource(p);
            holder.text.setText(mList.get(position).getName());
            // 占位的空项不显示
            if (position > 2 && position != 4 && position <= 18 && !(position == 17)) {
                holder.rl_item.setVisibility(View.VISIBLE);
            } else {
                holder.rl_item.setVisibility(View.INVISIBLE);
            }
            if (Type == TYPE_BEEHIVEL) {
                holder.pic.setVisibility(View.GONE);
                holder.hexagonImageView.setVisibility(View.VISIBLE);
            } else {
                holder.pic.setVisibility(View.VISIBLE);
                holder.hexagonImageView.setVisibility(View.GONE);
            }
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(MyHobbyActivity.this)
                    .load(mList.get(position).getImg())
                    .apply(requestOptions)
                    .into(holder.iv_img);


            // A new listener is set on each bind and captures this position. The three-pick cap is
            // checked here, before setUI runs.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (idList.size() == 3) {
                        Toast.makeText(MyHobbyActivity.this, "最多选择三项", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    setUI(position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Sign-up path: sends the three picked ids with the stored user token.
     */
    public void addLove() {

        Gson gson = new Gson();
        // idList is sent as a JSON array of strings, for example ["3","7","9"].
        String str = gson.toJson(idList);

        Api().addLove(Config.Token, str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<BaseBean>() {
                    @Override
                    public void onNext(BaseBean dcwjEntity) {
                        // On success the next sign-up step opens while this screen stays on the
                        // stack; any other code only shows the server message.
                        if (dcwjEntity.getCode() == 1) {
                            Intent intent = new Intent(MyHobbyActivity.this, IdentityActivity.class);
                            startActivity(intent);
                            Toast.makeText(MyHobbyActivity.this, dcwjEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyHobbyActivity.this, dcwjEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void myHobby() {
        // Loads every hobby tag, then builds the padded list, preselects edit-mode picks and
        // attaches the adapter, in that order.
        Api().myHobby()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<HobbyBean>() {
                    @Override
                    public void onNext(HobbyBean dcwjEntity) {
                        if (dcwjEntity.getCode() == 1) {

                            mHobbyBean = dcwjEntity;
                            // 空项用于填充六边形布局
                            HobbyBean.DataBean model = new HobbyBean.DataBean();
                            // One shared blank instance is inserted at several indexes; it carries
                            // only an empty name.
                            model.setName("");
                            mList.addAll(dcwjEntity.getData());
                            // Insert order matters because each insert shifts later items. With n
                            // server tags, indexes 0, 1, 2 and 4 get blanks, then the last add
                            // puts one just before the final tag. For example, n = 16 gives 21
                            // entries with a blank at 19.
                            mList.add(0, model);
                            mList.add(1, model);
                            mList.add(2, model);
                            mList.add(4, model);
                            mList.add(mList.size() - 1, model);
                            // Extras switch the screen to edit mode: the button text changes and
                            // the caller's current tags are parsed for preselection.
                            bundle = getIntent().getExtras();
                            if (bundle != null) {
                                btn.setText("保存");
                                tv_xiayibu.setText("保存");
                                tagModelList = JsonBeans.getJsonList(bundle.getString("hobby"),
                                        new TypeToken<List<TagListModel.TagModel>>() {
                                        });
                                for (TagListModel.TagModel tagModel : tagModelList) {

                                    for (int i = 0; i < mList.size(); i++) {
                                        DebugLog.e("1tagModelList===" + i + "===" + mList.get(i).getId());
                                        DebugLog.e("2tagModelList===" + i + "===" + tagModel.getId());

                                        // Entries with a null id are skipped before comparing.
                                        // Each list entry whose id matches a given tag is
                                        // preselected through setUI, which also applies the
                                        // duplicate check and the three-slot limit.
                                        if (mList.get(i).getId() != null) {
                                            if (mList.get(i).getId().equals(String.valueOf(tagModel.getId()))) {
                                                setUI(i);
                                            }
                                        }
                                    }
                                }

                            }
                            // Created only after padding and preselection finish, so the grid
                            // stays empty until a successful response.
                            mAdapter = new Adapter();
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            Toast.makeText(MyHobbyActivity.this, dcwjEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
