// Stand-in for AMap location (SDK and location service not served): a fix made from the System properties shejiao.location.lat / .lng / .city (defaults 39.9042, 116.4074, 北京市).
package com.amap.api.location;

public class AMapLocation {
    public static final int LOCATION_SUCCESS = 0;
    private final double latitude;
    private final double longitude;
    private final String city;

    AMapLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    /** The configured location of this device. */
    public static AMapLocation current() {
        return new AMapLocation(Double.parseDouble(System.getProperty("shejiao.location.lat", "39.9042")),
                Double.parseDouble(System.getProperty("shejiao.location.lng", "116.4074")),
                System.getProperty("shejiao.location.city", "北京市"));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    /** Phone area code: System property shejiao.location.citycode, else 010 for 北京市, else empty. */
    public String getCityCode() {
        return System.getProperty("shejiao.location.citycode", "北京市".equals(city) ? "010" : "");
    }

    /** No map data here: the place is named by its city. */
    public String getPoiName() {
        return city;
    }

    public String getStreet() {
        return "";
    }

    /** The configured location is always a fix. */
    public int getErrorCode() {
        return LOCATION_SUCCESS;
    }
}
