package app.locationpicker;

import app.ui.fade.BrowseMapFragment;
import com.app.tgtg.model.remote.item.response.Item;

/**
 * Kind 0 forwards camera idle to the location picker. Every other kind needs a BrowseMapFragment
 * target and forwards to its mClusterManager.
 */
public final class CameraIdleHandler implements ud.c_2.c_3 {
    public final int kind;
    public final Object target;

    public CameraIdleHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCameraIdle() {
        switch (kind) {
            case 0:
                LocationPickerView.onCameraIdle((LocationPickerView) target);
                return;
            default:
                {
                    BrowseMapFragment fragment = (BrowseMapFragment) target;
                    gi.c_2<Item> clusterManager = fragment.mClusterManager;
                    clusterManager.onCameraIdle();
                    return;
                }
        }
    }
}
