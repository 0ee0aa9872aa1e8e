// Stand-in for Play services Maps' com.google.android.gms.maps.model.Circle: a circle kept by its
// map in memory (radius in metres).
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> owner;
    private final LatLng center;
    private final double radius;

    public Circle(List<Circle> owner, CircleOptions options) {
        this.owner = owner;
        center = options.center;
        radius = options.radius;
    }

    public double getRadius() {
        return radius;
    }

    public void remove() {
        owner.remove(this);
    }
}
