/*
 * Forwards the map's camera-idle callback to one of two owners chosen by kind. Kind 0 hands it to
 * the location picker's static handler. Any other kind calls onCameraIdle on the cluster manager
 * of a browse map fragment, so markers are re-clustered once the camera settles.
 */
package app.locationpicker;

import app.ui.fade.BrowseMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;
import com.app.tgtg.model.remote.item.response.Item;

public final class CameraIdleHandler implements GoogleMap.OnCameraIdleListener {
    public final int kind;
    public final Object target;

    public CameraIdleHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCameraIdle() {
        // The target must be of the type the chosen branch casts to, or the cast throws
        // ClassCastException.
        switch (kind) {
            case 0:
                LocationPickerView.onCameraIdle((LocationPickerView) target);
                return;
            default:
                {
                    BrowseMapFragment fragment = (BrowseMapFragment) target;
                    ClusterManager<?> clusterManager = fragment.clusterManager;
                    clusterManager.onCameraIdle();
                    return;
                }
        }
    }
}
