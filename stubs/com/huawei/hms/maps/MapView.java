// Stand-in for Huawei HMS Maps' com.huawei.hms.maps.MapView (HMS is not served here): an empty
// view that hands out its in-memory HuaweiMap.
package com.huawei.hms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private HuaweiMap map;

    public MapView(Context context) {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new HuaweiMap();
        map.setViewportSize(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Hands the map to [callback] on the main thread, once this view was created. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map != null) callback.onMapReady(map);
        });
    }
}
