// Stand-in for AMap location (SDK and location service not served): reports the configured location (see AMapLocation.current) once, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** A fix not yet delivered is not delivered. */
    public void stopLocation() {
        started = false;
    }

    /** The listener receives no more fixes. */
    public void onDestroy() {
        started = false;
        listener = null;
    }

    /** Posts the fix to the main thread; the listener set by then receives it. */
    public void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(AMapLocation.current());
            }
        });
    }
}
