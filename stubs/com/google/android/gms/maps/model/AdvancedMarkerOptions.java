// Stand-in for Play services Maps' com.google.android.gms.maps.model.AdvancedMarkerOptions: the
// clustering library's marker collections name it; the app adds only plain markers.
package com.google.android.gms.maps.model;

public class AdvancedMarkerOptions extends MarkerOptions {
}
