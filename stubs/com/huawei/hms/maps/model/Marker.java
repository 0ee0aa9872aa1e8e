// Stand-in for Huawei HMS Maps' com.huawei.hms.maps.model.Marker: a marker kept in memory.
package com.huawei.hms.maps.model;

public final class Marker {
    private LatLng position;
    private boolean removed;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
    }
}
