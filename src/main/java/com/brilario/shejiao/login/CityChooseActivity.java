/*
 * City picker that returns the chosen city to its caller. initView binds the full list (mList) to
 * a sticky-header list with a letter sidebar, and binds a filtered copy (mList_Search) to a
 * RecyclerView. initData starts two requests: one fills the current-city label, and the other
 * flattens grouped cities into mList, tagging each city with its group name for the headers.
 * Typing filters mList into mList_Search and shows the result list only when it has matches.
 * Picking from either list finishes with RESULT_OK and the extras "city" and "city_id". setEvent
 * attaches a listener to mCityAdapter, so it depends on initView having created that adapter.
 */
package com.brilario.shejiao.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.brilario.shejiao.login.adapter.CityAdapter;
import com.brilario.shejiao.login.adapter.MemberManagementAdapter;
import com.brilario.shejiao.login.bean.City;
import com.brilario.shejiao.login.bean.CityList;
import com.brilario.shejiao.login.bean.NowCityBean;
import com.brilario.shejiao.network.OnResponse;
import com.brilario.shejiao.view.stickylistheaders.SideBar;
import com.brilario.shejiao.view.stickylistheaders.StickyListHeadersListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 城市
 */

@Layout(R.layout.activity_city_choose)
public class CityChooseActivity extends BaseActivity {

    @InstantViews(R.id.sidrbar)
    SideBar sideBar;
    @InstantViews(R.id.country_lvcountry)
    StickyListHeadersListView stickyListView;
    @InstantViews(R.id.rv_search)
    RecyclerView rv_search;
    @InstantViews(R.id.et_school)
    EditText et_school;
    @InstantViews(R.id.bar_text)
    TextView bar_text;
    @InstantViews(R.id.iv_back)
    ImageView iv_back;
    @InstantViews(R.id.tv_place)
    TextView tv_place;

    NowCityBean mNowCityBean;

    private MemberManagementAdapter mAdapter;
    private CityAdapter mCityAdapter;
    private ArrayList<City> mList = new ArrayList<>();
    private ArrayList<City> mList_Search = new ArrayList<>();

    /**
     * Offset added to the section index when jumping, for rows placed before the first city. It is
     * 0 here, so the section index is used directly.
     */
    private int isHeaderView = 0;

    @Override
    protected void initView() {
        stickyListView.setTag(0);
        mAdapter = new MemberManagementAdapter(this, mList);
        stickyListView.setAdapter(mAdapter);
        sideBar.setTextView(bar_text);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter returns -1 when no city is filed under the touched letter; the jump
                // is then skipped. Touching "B", for example, selects the first city whose sort
                // letter is B.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    stickyListView.setSelection(isHeaderView + position);
                }
            }
        });

        //search
        mCityAdapter = new CityAdapter(R.layout.item_member_list, mList_Search);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        rv_search.setAdapter(mCityAdapter);
    }

    @Override
    protected void initData() {
        nowCity();
        nowCityList();
    }

    @Override
    protected void setEvent() {
        et_school.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field only hides the results; mList_Search keeps its previous
                // contents until the next non-empty query.
                if (editable.toString().length() == 0) {
                    rv_search.setVisibility(View.GONE);
                } else {
                    mList_Search.clear();

                    for (City city : mList) {
                        // A plain, case-sensitive substring test on the name, so typing "州"
                        // matches every city whose name contains it. Until nowCityList has filled
                        // mList, no search can match.
                        if (city.getName().contains(editable.toString())) {
                            mList_Search.add(city);
                        }
                    }
                    // The adapter is refreshed before the visibility changes, so the list never
                    // shows stale rows when it becomes visible.
                    mCityAdapter.notifyDataSetChanged();

                    if (mList_Search.size() > 0) {
                        rv_search.setVisibility(View.VISIBLE);
                    } else {
                        rv_search.setVisibility(View.GONE);
                    }
                }
            }
        });

        //search click
        mCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("city", mList_Search.get(position).getName());
                // The id is sent as a String, so the caller must read "city_id" with
                // getStringExtra.
                intent.putExtra("city_id", String.valueOf(mList_Search.get(position).getId()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
    @ClickView({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Indexes the full list mList, so position must be an index into mList, not into the search
     * results.
     */
    public void onItemClick(int position) {
        Intent intent = new Intent();
        intent.putExtra("city", mList.get(position).getName());
        intent.putExtra("city_id", String.valueOf(mList.get(position).getId()));
        setResult(RESULT_OK, intent);
        finish();
    }

    //头部城市
    public void nowCity() {
        Api().nowCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<NowCityBean>() {
                    @Override
                    public void onNext(NowCityBean response) {
                        // Only a code 1 response is stored and shown; any other code shows the
                        // server message as a toast.
                        if (response.getCode() == 1) {
                            mNowCityBean = response;
                            tv_place.setText(mNowCityBean.getData().getName());
                        } else {
                            Toast.makeText(CityChooseActivity.this,
                                    response.getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }


    //所有城市
    public void nowCityList() {
        Api().nowCityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnResponse<CityList>() {
                    @Override
                    public void onNext(CityList response) {
                        if (response.getCode() == 1) {
                            // Flattens the groups: a group named "A" with three cities adds three
                            // entries, each with sort letter "A". The adapter uses these letters
                            // for headers and sidebar jumps. Entries are appended to whatever
                            // mList already holds.
                            for (CityList.DataBean group : response.getData()) {
                                for (City city : group.getCity()) {
                                    city.setSortLetters(group.getName());
                                    mList.add(city);
                                }
                            }
                            // Only the sticky list is refreshed; the search list rebuilds from
                            // mList on the next text change.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(CityChooseActivity.this,
                                    response.getMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }
}
