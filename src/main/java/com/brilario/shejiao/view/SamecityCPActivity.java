/*
 * Shows a city-filtered list of entries with keyword search, starting from the city the API
 * reports as current. setEvent calls nowCity, whose successful reply sets the location label and
 * runs the first getList. getList sends a FinalHttp GET with token, city id and keyword; each
 * successful parse replaces samecitySearch and runs initdata to rebuild the adapter and listeners.
 * Tapping the location opens a city chooser for a result. A chosen city is stored in city_id,
 * reloads the list and is used by later searches. Tapping an item opens a detail screen with that
 * entry's id.
 */
package com.brilario.shejiao.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilario.shejiao.R;
import com.brilario.shejiao.base.BaseActivity;
import com.brilario.shejiao.base.Config;
import com.brilario.shejiao.base.instant.InstantViews;
import com.brilario.shejiao.base.instant.Layout;
import com.brilario.shejiao.login.CityChooseActivity;
import com.brilario.shejiao.login.bean.NowCityBean;
import com.brilario.shejiao.mine.adapter.SamecitySearchAdapter;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.variable.Variable;
import com.brilario.shejiao.view.bean.SamecitySearch;
import com.brilario.shejiao.widgets.MarqueeTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@Layout(R.layout.activity_samecitycp)
public class SamecityCPActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.tv_location)
    MarqueeTextView tv_location;

    @InstantViews(R.id.et_school)
    EditText et_school;

    @InstantViews(R.id.btn_search)
    TextView btn_search;

    @BindView(R.id.lv_data)
    ListView lv_data;

    /**
     * Most recent parsed response. Item clicks index into its data list, which is the list the
     * current adapter was built from.
     */
    private SamecitySearch samecitySearch;


    /**
     * Keyword sent as "kw". It stays null until the search button is first tapped, so the loads
     * before that carry no typed keyword.
     */
    private String title;
    /**
     * Set only when a city comes back from the chooser. While null, searches fall back to the
     * API's current city.
     */
    String city_id;

    @Override
    protected void initData() {

    }

    @Override
    protected void setEvent() {
        // Nothing is listed until this request succeeds, because the first getList runs only from
        // its success branch.
        nowCity();
    }

    NowCityBean mNowCityBean;
    public void nowCity() {
        Api()
                .nowCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<NowCityBean>() {
                    @Override
                    public void onNext(NowCityBean dcwjEntity) {
                        // Only code 1 counts as success. Any other code shows the reply's message,
                        // leaves the label unchanged and loads no list.
                        if (dcwjEntity.getCode() == 1) {
                            mNowCityBean = dcwjEntity;
                            tv_location.setText(mNowCityBean.getData().getName());
                            getList(String.valueOf(mNowCityBean.getData().getId()));
                        } else {
                            Toast.makeText(SamecityCPActivity.this,dcwjEntity.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Runs after every successful load. It builds a new adapter over the fresh data and registers
     * the button and item listeners again, so the search button only works once a first load has
     * succeeded.
     */
    private void initdata() {
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title = et_school.getText().toString().trim();
                // 已手动选择城市时按所选城市搜索
                getList(city_id != null ? city_id : String.valueOf(mNowCityBean.getData().getId()));
            }
        });
        adapter = new SamecitySearchAdapter(SamecityCPActivity.this, samecitySearch.getData());
        lv_data.setAdapter(adapter);

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SamecityCPActivity.this, RegisteredDetailsActivity.class);
                // Position i is read from the current samecitySearch. The detail screen receives
                // the id under the key "id".
                intent.putExtra("id", samecitySearch.getData().get(i).getId());
                startActivity(intent);
            }
        });
    }
    private SamecitySearchAdapter adapter;
    /**
     * The parameter shadows the field of the same name, so calling this never changes which city
     * later searches use.
     */
    private void getList(String city_id) {
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("token", Config.Token);
        params.put("city_id", city_id);
        params.put("kw", title);
        AjaxCallBack<String> callBack = new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // An empty body leaves samecitySearch and the list as they were.
                if (!TextUtils.isEmpty(s) && s != null) {
                    samecitySearch = new Gson().fromJson(s, new TypeToken<SamecitySearch>() {
                    }.getType());
                    // The list is rebuilt only when parsing yields an object.
                    if (samecitySearch != null) {
                        initdata();
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failure is only handed to the superclass, so no message is shown and the
                // previous list stays.
                super.onFailure(t, errorNo, strMsg);
            }
        };
        finalHttp.get(Variable.address_Registeredsou, params, callBack);
    }

    @Override
    protected void initView() {

        titleBar.setTitleText("同城线下CP");
        titleBar.setRightText("已报名活动");
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightTextColor(getResources().getColor(R.color.color_tm));
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SamecityCPActivity.this, RegisteredActivity.class);
                startActivity(intent);
            }
        });

        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SamecityCPActivity.this, CityChooseActivity.class);
                // The request code 100 must match the check in onActivityResult, or the chosen
                // city is ignored.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves the label, the stored city and the list unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            tv_location.setText(data.getStringExtra("city"));
             // Storing the chosen id makes the search button use this city instead of the reported
             // current one.
             city_id = data.getStringExtra("city_id");
            getList(city_id);
        }
    }
}
