/*
 * One global-layout callback whose behaviour is picked by kind at construction. Kind 0 refreshes
 * the activity's visible steps. Kind 1 applies a deferred peek-height change to the picker's
 * bottom sheet. Other kinds report a marker move when the marker sits lower than where it started.
 */
package app.ixnelor;

import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import com.app.tgtg.R;
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.locationpicker.LocationPickerView;
import kotlin.jvm.internal.Intrinsics;
import app.support.ViewUtilsKt;

/**
 * Kind 0 targets HowDoesItWorkActivity and kind 1 targets LocationPickerSheet. Any other kind
 * targets the location picker (LocationPickerView, its marker), so target must match kind or the cast throws.
 */
public final class StepLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final int kind;
  public final Object target;

  public StepLayoutListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onGlobalLayout() {
    int kind = this.kind;
    int markerMoved = 0;
    switch (kind) {
      case 0: {
        HowDoesItWorkActivity activity = (HowDoesItWorkActivity) this.target;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.updateVisibleSteps();
        return;
      }
      case 1: {
        LocationPickerView sheet = (LocationPickerView) this.target;
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        // The flag is cleared before measuring, so the peek is set once, and later layout passes
        // do nothing until the flag is set again.
        if (sheet.pendingPeekUpdate) {
          sheet.pendingPeekUpdate = false;
          // 8 is View.GONE: with the marked-location button hidden, the peek reaches the
          // current-location button instead. For example, a bottom of 300 px plus dpToPx(12) gives
          // the peek height.
          if (((Button) sheet.findViewById(R.id.btnUseMarkedLocation)).getVisibility() == 8) {
            BottomSheetBehavior bottomSheetBehavior = sheet.getSheetBehavior();
            Intrinsics.checkNotNull(bottomSheetBehavior);
            int bottom = ((Button) sheet.findViewById(R.id.tvUseCurrentLocationBtn)).getBottom();
            bottomSheetBehavior.setPeekHeight(ViewUtilsKt.dpToPx(12) + bottom);
            return;
          } else {
            BottomSheetBehavior bottomSheetBehavior = sheet.getSheetBehavior();
            Intrinsics.checkNotNull(bottomSheetBehavior);
            int bottom = ((Button) sheet.findViewById(R.id.btnUseMarkedLocation)).getBottom();
            bottomSheetBehavior.setPeekHeight(ViewUtilsKt.dpToPx(12) + bottom);
            return;
          }
        } else {
          return;
        }
      }
      default: {
        LocationPickerView picker = (LocationPickerView) this.target;
        Intrinsics.checkNotNullParameter(picker, "this$0");
        // Both Y values must be nonzero, so an unplaced marker or an unrecorded start never counts
        // as a move; a start of 400 and a current of 420 calls onMarkerMoved.
        if (((ImageView) picker.findViewById(R.id.marker)).getY() > picker.markerStartY && ((ImageView) picker.findViewById(R.id.marker)).getY() != 0.0f && picker.markerStartY != 0.0f) {
          markerMoved = 1;
        }
        if (markerMoved != 0) {
          picker.onMarkerMoved();
          return;
        } else {
          return;
        }
      }
    }
  }
}
