/*
 * On each layout pass, tells the picker that its marker has moved once the marker's y position
 * lies below the recorded start position.
 */
package app.locationpicker;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.app.tgtg.R;

public final class MarkerVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LocationPickerView owner;

    @Override
    public final void onGlobalLayout() {
        // A y of zero, for either the marker or the start position, is treated as not yet laid out
        // and never counts as a move.
        if (((ImageView) owner.findViewById(R.id.marker)).getY() > owner.markerStartY
                && ((ImageView) owner.findViewById(R.id.marker)).getY() != 0.0
                && owner.markerStartY != 0.0) {
            owner.onMarkerMoved();
        }
    }

    public MarkerVisibilityListener(LocationPickerView owner) {
        this.owner = owner;
    }
}
