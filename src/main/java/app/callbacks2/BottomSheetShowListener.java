/*
 * Sets up the bottom sheet of an EmbeddedCheckoutFragment's dialog each time that dialog is shown.
 * It finds the design_bottom_sheet view and stores its BottomSheetBehavior on the fragment. It
 * then makes the sheet non-hideable, shrinks the half-expanded position, expands the sheet fully
 * and attaches a SheetStateCallback. Other code on the fragment, such as ViewTransitionConsumer,
 * reads the stored bottomSheetBehavior.
 */
package app.callbacks2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.app.tgtg.R;
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final EmbeddedCheckoutFragment fragment;
    /**
     * Holds the behavior that already has a SheetStateCallback; a different behavior instance gets
     * a callback of its own.
     */
    private BottomSheetBehavior registeredBehavior;

    public BottomSheetShowListener(EmbeddedCheckoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        EmbeddedCheckoutFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Dialog dialog = fragment.getDialog();
        View sheet;
        if (dialog == null) {
            sheet = null;
        } else {
            sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        }
        // If the dialog is null or has no sheet view, nothing is set up and
        // fragment.bottomSheetBehavior keeps whatever value it had.
        if (sheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
            fragment.bottomSheetBehavior = behavior;
            Intrinsics.checkNotNull(behavior);
            behavior.setHideable(false);
            BottomSheetBehavior<View> bottomSheetBehavior = fragment.bottomSheetBehavior;
            Intrinsics.checkNotNull(bottomSheetBehavior);
            // A ratio of 0.0001 puts the half-expanded state at a ten-thousandth of the parent
            // height, for example 0.2 px for a 2000 px parent.
            bottomSheetBehavior.setHalfExpandedRatio(0.0001F);
            BottomSheetBehavior<View> expandedBehavior = fragment.bottomSheetBehavior;
            Intrinsics.checkNotNull(expandedBehavior);
            expandedBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            BottomSheetBehavior callbackOwner = fragment.bottomSheetBehavior;
            Intrinsics.checkNotNull(callbackOwner);
            // register the state callback only once
            if (registeredBehavior != callbackOwner) {
                SheetStateCallback callback = new SheetStateCallback(fragment);
                callbackOwner.addBottomSheetCallback(callback);
                registeredBehavior = callbackOwner;
            }
        }
    }
}
