/*
 * Bottom dialog for choosing a place to attach. On create it asks AMap for one location fix; on
 * success it keeps the fix and runs a POI search using the fix's POI name. Each search-box edit
 * runs another search, limited to the fix's city and a 10 km radius when a fix exists, and left
 * unscoped otherwise. Each result set replaces the list, with a "不显示位置" row at index 0 followed by
 * at most 20 POIs. Tapping row 0 reports no place, tapping any other row reports its text, and
 * both close the dialog.
 */
package com.brilario.shejiao.moment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brilario.shejiao.R;
import com.brilario.shejiao.moment.adapter.PublishPlaceAdapter;
import com.brilario.shejiao.moment.model.PlaceModel;
import com.brilario.shejiao.view.dialog.BottomCustomDialog;

import java.util.List;

/**
 * 发布内容-位置选择对话框
 */
public class PlaceDialog extends BottomCustomDialog {

    @BindView(R.id.et_search)//搜索框
            EditText etSearch;
    @BindView(R.id.rv)//列表
            RecyclerView rv;

    public PlaceDialog(Context context) {
        super(context, R.layout.dialog_publish_place);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }

    private void initView() {
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PublishPlaceAdapter(mContext);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position, data) -> {
            if (onPlaceSelectListener != null) {
                // Index 0 is the fixed "不显示位置" row that onPoiSearched always inserts first, so
                // this check depends on that insertion order.
                if (position == 0) {
                    onPlaceSelectListener.onNoneSelect();
                } else {
                    onPlaceSelectListener.onPlaceSelect(adapter.getData(position).getName());
                }
            }
            dismiss();
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPlace(s.toString().trim());
            }
        });
        //初始化地图定位
        initAMapLocation();
    }

    /**
     * Null until a fix succeeds; getPlace checks it to decide whether to scope the search by city
     * and distance.
     */
    private AMapLocation aMapLocation;

    private void initAMapLocation() {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // Requests a single fix rather than continuous updates.
        locationOption.setOnceLocation(true);
        //初始化客户端
        AMapLocationClient client = new AMapLocationClient(mContext);
        client.setLocationOption(locationOption);
        client.startLocation();
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The client is stopped and destroyed on the first callback, even a failed one.
                // After a failure no further fix is attempted, and the list stays empty until the
                // user types.
                client.stopLocation();
                client.onDestroy();
                if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    return;
                }
                // Stored before getPlace runs so that this first search already uses the fix's
                // city code and search radius.
                PlaceDialog.this.aMapLocation = aMapLocation;
                getPlace(aMapLocation.getPoiName());
            }
        });
    }

    //搜索列表
    private void getPlace(String keyword) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", aMapLocation != null ? aMapLocation.getCityCode() : "");//Keyword表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        // Caps each result page at 20 POIs, so the list holds at most 21 rows including the fixed
        // first entry.
        query.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(mContext, query);
        if (aMapLocation != null) {
            // Radius of 10000 metres, that is 10 km, around the fix's latitude and longitude.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 10000));//搜索中心点和范围，范围为m
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // A failed or empty callback returns early and leaves the rows from the previous
                // search on screen.
                if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null) {
                    return;
                }
                List<PoiItem> list = poiResult.getPois();
                if (adapter != null) {
                    adapter.clearDataList();
                    //第一个显示不显示位置
                    adapter.addData(new PlaceModel("不显示位置"));
                    for (PoiItem item : list) {
                        // Example: city "X", district "Y" and title "Z" give the row text "XY Z",
                        // and that text is what onPlaceSelect receives.
                        adapter.addData(new PlaceModel(item.getCityName() + item.getAdName() + " " + item.getTitle()));
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // Runs asynchronously; the listener above fills the list when results arrive.
        poiSearch.searchPOIAsyn();
    }

    private PublishPlaceAdapter adapter;
    private OnPlaceSelectListener onPlaceSelectListener;

    //设置选择位置后返回的监听
    public void setOnPlaceSelectListener(OnPlaceSelectListener onPlaceSelectListener) {
        this.onPlaceSelectListener = onPlaceSelectListener;
    }

    //位置选择接口
    public interface OnPlaceSelectListener {
        //当选中地址时
        void onPlaceSelect(String place);

        //不显示地址时
        void onNoneSelect();
    }
}
