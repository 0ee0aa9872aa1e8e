// Stand-in for Play services Maps' com.google.android.gms.maps.MapView (the maps runtime is a
// renderer that does not run here): an empty view that hands out its in-memory GoogleMap and turns
// a finger's drag into camera moves and a tap into a marker tap.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap map;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        map = new GoogleMap(metrics.widthPixels, metrics.heightPixels);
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

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (map != null && w > 0 && h > 0) map.setViewportSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) < 8) return true;
                map.pan(event.getX() - lastX, event.getY() - lastY, !dragging);
                dragging = true;
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) map.cameraIdle();
                else map.tap(event.getX(), event.getY());
                return true;
            default:
                return true;
        }
    }
}
