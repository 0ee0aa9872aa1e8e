// Stand-in for Play services Maps' com.google.android.gms.maps.model.BitmapDescriptor: a marker's
// image, kept and never drawn.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
