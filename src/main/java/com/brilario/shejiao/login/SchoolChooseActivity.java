/*
 * Lets the user pick a school and returns it to the calling activity. On start the current city is
 * fetched; once known, its id is stored in city_id and a school search runs. Tapping the location
 * button opens CityChooseActivity, and the city it returns replaces city_id and reruns the search.
 * The search button reruns it with the typed keyword. Each search replaces the shared list behind
 * the adapter. Tapping a row ends the activity with RESULT_OK and that school's name and id.
 */
package com.brilario.shejiao.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.instant.InstantViews;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.base.instant.click.ClickView;
import com.brilario.shejiao.login.adapter.SchoolAdapter;
import com.brilario.shejiao.login.bean.NowCityBean;
import com.brilario.shejiao.login.bean.SchoolList;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.widgets.MarqueeTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校
 */
@Layout(R.layout.activity_school_choose)
public class SchoolChooseActivity extends BaseActivity {
    @InstantViews(R.id.btn)
    TextView btn;
    @InstantViews(R.id.iv_back)
    ImageView iv_back;
    @InstantViews(R.id.btn_search)
    TextView btn_search;
    @InstantViews(R.id.recyclerview)
    RecyclerView recyclerview;
    @InstantViews(R.id.btn_location)
    MarqueeTextView btn_location;
    @InstantViews(R.id.et_school)
    EditText et_school;
    /**
     * Built in initView over mList, so it shows whatever that list holds after
     * notifyDataSetChanged.
     */
    SchoolAdapter mSchoolAdapter;
    /**
     * The same list instance is held by the adapter, so it is cleared and refilled in place rather
     * than reassigned.
     */
    List<SchoolList.DataBean> mList = new ArrayList<>();
    NowCityBean mNowCityBean;
    /**
     * Kept as a String so it can be passed straight to souSchool. It stays null until nowCity
     * succeeds or a city is picked.
     */
    String city_id;

    @Override
    protected void initView() {
        btn.setVisibility(View.VISIBLE);
        mSchoolAdapter = new SchoolAdapter(R.layout.item_member_list, mList);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(mSchoolAdapter);
    }

    @Override
    protected void initData() {
        nowCity();
    }

    @Override
    protected void setEvent() {
        mSchoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("school", mList.get(position).getName());
                // The numeric id is sent as a String extra, for example 42 becomes "42", so the
                // caller reads it with getStringExtra.
                intent.putExtra("school_id", String.valueOf(mList.get(position).getId()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @ClickView({R.id.btn, R.id.iv_back, R.id.btn_search, R.id.btn_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both close buttons finish without setResult, so the caller receives RESULT_CANCELED
            // and no school extras.
            case R.id.btn:
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_search:
                //搜索学校
                souSchool();
                break;
            case R.id.btn_location:
                //城市列表
                Intent intent = new Intent(this, CityChooseActivity.class);
                // Request code 100 is the value onActivityResult checks before reading the city
                // extras.
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * 获取当前城市
     */
    public void nowCity() {
        Api().nowCity().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<NowCityBean>() {
            @Override
            public void onNext(NowCityBean nowCityBean) {
                if (nowCityBean.getCode() == 1) {
                    mNowCityBean = nowCityBean;
                    btn_location.setText(mNowCityBean.getData().getName());
                    city_id = String.valueOf(mNowCityBean.getData().getId());
                    // The first search is chained here, so it runs only after a city id is known.
                    souSchool();
                } else {
                    Toast.makeText(SchoolChooseActivity.this, nowCityBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取选择城市
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or differently coded result is ignored, so the extras are read only from a
        // successful city pick.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            btn_location.setText(data.getStringExtra("city"));
            city_id = data.getStringExtra("city_id");
            souSchool();
        }
    }

    /**
     * 搜索学校
     */
    public void souSchool() {
        // The keyword is trimmed; a blank field sends an empty string together with the current
        // city_id.
        Api().souSchool(et_school.getText().toString().trim(), city_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnResponse<SchoolList>() {
            @Override
            public void onNext(SchoolList schoolList) {
                if (schoolList.getCode() == 1) {
                    // Clearing before addAll replaces the old results instead of appending to
                    // them.
                    mList.clear();
                    mList.addAll(schoolList.getData());
                    mSchoolAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SchoolChooseActivity.this, schoolList.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
