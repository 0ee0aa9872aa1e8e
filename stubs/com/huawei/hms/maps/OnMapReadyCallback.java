// Stand-in for Huawei HMS Maps' com.huawei.hms.maps.OnMapReadyCallback.
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap huaweiMap);
}
