// Stand-in for Play services Maps' com.google.android.gms.maps.Projection: screen points to places
// around the camera target, at the Web Mercator scale of the camera's zoom (256 px world at zoom 0).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double worldSize() {
        return 256 * Math.pow(2, camera.zoom);
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize();
        double x = (camera.target.longitude + 180) / 360 * size + (point.x - width / 2.0);
        double y = mercatorY(camera.target.latitude) * size + (point.y - height / 2.0);
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        // The longitude is not wrapped here, so a point past the antimeridian gives a value beyond
        // ±180, whereas Play services Maps wraps it into range.
        return new LatLng(lat, x / size * 360 - 180);
    }

    public Point toScreenLocation(LatLng place) {
        double size = worldSize();
        double dx = (place.longitude - camera.target.longitude) / 360 * size;
        double dy = (mercatorY(place.latitude) - mercatorY(camera.target.latitude)) * size;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreenLocation(new Point(0, height));
        LatLng northeast = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }
}
