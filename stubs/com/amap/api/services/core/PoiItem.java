// Stand-in for AMap search (SDK and search service not served): a place found by PoiSearch.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String cityName;
    private final String adName;

    public PoiItem(String title, String cityName, String adName) {
        this.title = title;
        this.cityName = cityName;
        this.adName = adName;
    }

    public String getTitle() {
        return title;
    }

    public String getCityName() {
        return cityName;
    }

    /** District name; none is known here. */
    public String getAdName() {
        return adName;
    }
}
