// Stand-in for Huawei HMS Maps' com.huawei.hms.maps.model.LatLng (HMS is not served here).
package com.huawei.hms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
