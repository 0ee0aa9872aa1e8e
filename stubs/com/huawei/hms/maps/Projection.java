// Stand-in for Huawei HMS Maps' com.huawei.hms.maps.Projection: screen points to places around
// the camera target, at the Web Mercator scale of the camera's zoom.
package com.huawei.hms.maps;

import android.graphics.Point;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom);
        double dxMetres = (point.x - width / 2.0) * metresPerPixel;
        double dyMetres = (point.y - height / 2.0) * metresPerPixel;
        double lat = camera.target.latitude - dyMetres / 111320.0;
        double lng = camera.target.longitude + dxMetres / (111320.0 * Math.cos(Math.toRadians(camera.target.latitude)));
        return new LatLng(lat, lng);
    }
}
