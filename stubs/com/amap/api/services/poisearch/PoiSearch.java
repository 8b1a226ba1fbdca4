// Stand-in for AMap search (SDK and search service not served): no map data here, so a search finds the keyword itself as one place in the configured city.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword;
        int pageSize = 20;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }
    }

    public static class SearchBound {
        public SearchBound(LatLonPoint center, int radiusInMeters) {
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Posts the result to the main thread: one place titled with the keyword (none for an empty keyword). */
    public void searchPOIAsyn() {
        final ArrayList<PoiItem> items = new ArrayList<>();
        if (query.keyword != null && !query.keyword.trim().isEmpty() && query.pageSize > 0) {
            items.add(new PoiItem(query.keyword.trim(), AMapLocation.current().getCity(), ""));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(new PoiResult(items), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
