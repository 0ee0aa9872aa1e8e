// Stand-in for Huawei HMS Maps' com.huawei.hms.maps.HuaweiMap (HMS is not served here): a map that
// keeps its camera and markers in memory and draws nothing.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public final class HuaweiMap {
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 12f);
    private final List<Marker> markers = new ArrayList<>();
    private int width = 1080;
    private int height = 1920;

    public void setViewportSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, width, height);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            // A bounds update only centres the camera on the box and keeps the old zoom. HMS picks
            // the zoom that fits the box.
            camera = new CameraPosition(new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                    (b.southwest.longitude + b.northeast.longitude) / 2), camera.zoom);
        } else {
            camera = new CameraPosition(update.target != null ? update.target : camera.target,
                    update.zoom != null ? update.zoom : camera.zoom);
        }
    }

    public void animateCamera(CameraUpdate update) {
        // The camera moves at once, with no animation.
        moveCamera(update);
    }

    public Marker addMarker(LatLng position) {
        Marker marker = new Marker(position);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
