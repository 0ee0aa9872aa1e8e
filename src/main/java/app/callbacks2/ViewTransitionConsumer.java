/*
 * Runs at the end of an animation to swap two checkout views in an EmbeddedCheckoutFragment. It
 * hides the current view and fades the next one in from fully transparent over 200 ms. It also
 * expands the bottom sheet if one is set. When the fade ends, an AnimatorConsumer with tag 0
 * records step on the fragment, so the step changes only after the new view is fully shown.
 */
package app.callbacks2;

import android.animation.Animator;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.support.AnimatorCallbacks;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.util.Consumer;

public final class ViewTransitionConsumer implements Consumer<Animator> {
    public final View curView;
    public final View nextView;
    public final EmbeddedCheckoutFragment fragment;
    public final int step;

    public ViewTransitionConsumer(View curView, View nextView, EmbeddedCheckoutFragment fragment, int step) {
        this.curView = curView;
        this.nextView = nextView;
        this.fragment = fragment;
        this.step = step;
    }

    @Override
    public final void accept(Animator animator) {
        View curView = this.curView;
        View nextView = this.nextView;
        EmbeddedCheckoutFragment fragment = this.fragment;
        int i = step;
        Intrinsics.checkNotNullParameter(curView, "$curView");
        Intrinsics.checkNotNullParameter(nextView, "$nextView");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        curView.setVisibility(View.GONE);
        // Alpha is set to 0 before the view becomes VISIBLE, so it never shows at full opacity
        // ahead of the fade.
        nextView.setAlpha(0.0F);
        nextView.setVisibility(View.VISIBLE);
        BottomSheetBehavior<View> bottomSheetBehavior = fragment.bottomSheetBehavior;
        // bottomSheetBehavior may be null, for example before the dialog's sheet is set up; the
        // expand is then skipped.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        ViewPropertyAnimator animator1 = nextView.animate().alpha(1.0F).setDuration(200L);
        AnimatorCallbacks animatorCallbacks = new AnimatorCallbacks();
        // Tag 0 makes AnimatorConsumer store step as the fragment's current step and pass it to
        // the view model.
        animatorCallbacks.onEnd = new AnimatorConsumer(fragment, i, 0);
        animator1.setListener(animatorCallbacks).start();
    }
}
