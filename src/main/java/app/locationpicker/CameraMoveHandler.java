/*
 * Forwards each camera-move callback from the map to the location picker. Kind 0 calls the
 * picker's static move handler, and any other kind calls onCameraMove on the overlay view found by
 * id inside the picker.
 */
package app.locationpicker;

import android.view.ViewGroup;
import com.google.android.gms.maps.GoogleMap;

import com.app.tgtg.R;
import com.app.tgtg.customview.LocationpickerOverlayGoogle;

public final class CameraMoveHandler implements GoogleMap.OnCameraMoveListener {
    public final int kind;
    public final LocationPickerView owner;

    public CameraMoveHandler(LocationPickerView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCameraMove() {
        switch (kind) {
            case 0:
                LocationPickerView.onCameraMove(owner);
                return;
            default:
                {
                    // The overlay is looked up again on every move event, so it must be in the
                    // picker's layout or findViewById returns null and the call fails.
                    ViewGroup pickerView = owner;
                    ((LocationpickerOverlayGoogle) pickerView.findViewById(R.id.locationOverLayGoogle)).onCameraMove();
                    return;
                }
        }
    }
}
