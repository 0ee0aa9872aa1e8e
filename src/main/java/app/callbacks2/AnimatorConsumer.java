/*
 * Runs when an animation reports back and does one of two jobs, chosen by tag. With tag 0 it
 * records a checkout step on an EmbeddedCheckoutFragment and tells its view model. With any other
 * tag it animates the bottom sheet of a LocationPickerView from its peek height to a target. The
 * object in of and the int in value are read according to tag, so the caller must pair a fragment
 * with a step, or a picker with a height.
 */
package app.callbacks2;

import android.animation.Animator;

import android.animation.ValueAnimator;

import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.locationpicker.BottomSheetAnimationListener;
import app.locationpicker.LocationPickerView;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.util.Consumer;

public final class AnimatorConsumer implements Consumer<Animator> {
    // 0 stores the checkout step, any other value animates the location picker sheet
    public final int tag;
    /**
     * Either an EmbeddedCheckoutFragment or a LocationPickerView; accept casts it by tag, so the
     * wrong pairing fails with ClassCastException.
     */
    public final Object of;
    public final int value;

    public AnimatorConsumer(Object of, int value, int tag) {
        this.tag = tag;
        this.of = of;
        this.value = value;
    }

    @Override
    public final void accept(Animator animator) {
        switch (tag) {
            case 0: {
                EmbeddedCheckoutFragment fragment = (EmbeddedCheckoutFragment) of;
                int step = value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The step is written to the fragment first, and the view model is then given that
                // stored field, so both hold the same value.
                fragment.currentStep = step;
                fragment.getViewModel().onStepChanged(fragment.currentStep);
                return;
            }
            default: {
                LocationPickerView picker = (LocationPickerView) of;
                int target = value;
                Intrinsics.checkNotNullParameter(picker, "this$0");
                BottomSheetBehavior sheetBehavior = picker.getSheetBehavior();
                Intrinsics.checkNotNull(sheetBehavior);
                // Animates from the current peek height to target over 200 ms; for example a peek
                // of 300 and a target of 120 give values running from 300 down to 120, each passed
                // to a BottomSheetAnimationListener on the picker.
                ValueAnimator heightAnimator = ValueAnimator.ofInt(sheetBehavior.getPeekHeight(), target);
                heightAnimator.addUpdateListener(new BottomSheetAnimationListener(picker, 0));
                heightAnimator.setDuration(200L).start();
                return;
            }
        }
    }
}
