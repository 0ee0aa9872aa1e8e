// Stand-in for Huawei HMS Maps' com.huawei.hms.maps.model.CameraPosition.
package com.huawei.hms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
