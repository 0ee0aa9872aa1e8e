// Stand-in for Play services Maps' com.google.android.gms.maps.GoogleMap (the maps runtime is a
// renderer that does not run here): a map that keeps its camera, markers and circles in memory,
// draws nothing, and tells its listeners of camera moves and marker taps on the main thread as the
// real map does.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** How near (px) a tap must fall to a marker to hit it. */
    private static final int TAP_SLOP = 48;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private int width;
    private int height;
    private OnCameraIdleListener idleListener;
    private OnCameraMoveListener moveListener;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(int width, int height) {
        setViewportSize(width, height);
    }

    void setViewportSize(int width, int height) {
        this.width = Math.max(width, 1);
        this.height = Math.max(height, 1);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, width, height);
    }

    public void moveCamera(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    /**
     * Both animateCamera forms report REASON_API_ANIMATION here, whereas Play services Maps
     * reports REASON_DEVELOPER_ANIMATION for a camera move the app starts.
     */
    public void animateCamera(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        move(update, OnCameraMoveStartedListener.REASON_API_ANIMATION, callback);
    }

    /**
     * The camera jumps to its target at once, and the listeners and onFinish run together in one
     * later main-thread post. Play services Maps animates animateCamera over time and calls
     * onCameraMove repeatedly while the camera moves.
     */
    private void move(CameraUpdate update, int reason, CancelableCallback callback) {
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            double spanX = Math.max((b.northeast.longitude - b.southwest.longitude) / 360, 1e-9);
            double spanY = Math.max(Math.abs(Projection.mercatorY(b.northeast.latitude) - Projection.mercatorY(b.southwest.latitude)), 1e-9);
            double zoom = Math.log(Math.min(width / (256 * spanX), height / (256 * spanY))) / Math.log(2);
            LatLng centre = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                    (b.southwest.longitude + b.northeast.longitude) / 2);
            camera = new CameraPosition(centre, (float) Math.max(2, Math.min(21, zoom)));
        } else {
            camera = new CameraPosition(update.target != null ? update.target : camera.target,
                    update.zoom != null ? update.zoom : camera.zoom);
        }
        handler.post(() -> {
            cameraMoved(reason);
            cameraIdle();
            if (callback != null) callback.onFinish();
        });
    }

    /** A finger dragged the map by (dx, dy) px: the camera follows it. */
    void pan(float dx, float dy, boolean first) {
        camera = new CameraPosition(getProjection().fromScreenLocation(
                new Point(Math.round(width / 2f - dx), Math.round(height / 2f - dy))), camera.zoom);
        if (first && moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        }
        if (moveListener != null) moveListener.onCameraMove();
    }

    void cameraMoved(int reason) {
        if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(reason);
        if (moveListener != null) moveListener.onCameraMove();
    }

    void cameraIdle() {
        if (idleListener != null) idleListener.onCameraIdle();
    }

    /** A tap at (x, y) px: the nearest marker under it is clicked, as the real map does. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        Marker hit = null;
        double best = TAP_SLOP;
        for (Marker marker : new ArrayList<>(markers)) {
            Point p = projection.toScreenLocation(marker.getPosition());
            double distance = Math.hypot(p.x - x, p.y - y);
            if (distance <= best) {
                best = distance;
                hit = marker;
            }
        }
        if (hit == null) return;
        if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
            hit.showInfoWindow();
            move(CameraUpdateFactory.newLatLng(hit.getPosition()), OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(circles, options);
        circles.add(circle);
        return circle;
    }

    public void clear() {
        markers.clear();
        circles.clear();
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * The info-window click, info-window long-click and marker-drag listeners are dropped here, so
     * none of them is ever called, whereas Play services Maps calls them.
     */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    /**
     * The adapter is ignored here, so it is never asked for views, unlike Play services Maps.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }
}
