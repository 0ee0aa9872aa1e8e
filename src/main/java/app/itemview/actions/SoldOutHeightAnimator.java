/*
 * Animates the sold-out module's content container from its current height by a fixed offset,
 * shrinking it when collapse is set and growing it otherwise.
 */
package app.itemview.actions;

import android.animation.ValueAnimator;

import app.support.ViewUtilsKt;

import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView;

public final class SoldOutHeightAnimator implements Runnable {
    public final SoldOutStateModuleView view;
    public final boolean collapse;

    public SoldOutHeightAnimator(SoldOutStateModuleView soldOutStateModuleView, boolean collapse) {
        this.view = soldOutStateModuleView;
        this.collapse = collapse;
    }

    @Override
    public final void run() {
        this.view.getBinding().rootView.requestLayout();
        // Both reads return the same value; requestLayout only schedules a layout pass, so this is
        // the height from before that pass.
        int height = this.view.getBinding().contentContainer.getHeight();
        int currentHeight = this.view.getBinding().contentContainer.getHeight();
        int offset = ViewUtilsKt.dpToPx(62);
        // Example: a height of 300 and an offset of 124 pixels animate 300 to 176 when collapsing
        // and 300 to 424 when expanding.
        ValueAnimator animator = ValueAnimator.ofInt(height, this.collapse ? currentHeight - offset : currentHeight + offset);
        animator.addUpdateListener(new HeightUpdateListener(this.view, 0));
        animator.addListener(new SoldOutAnimatorListener(this.collapse, this.view));
        // Collapse waits 250 ms before starting and expansion waits 100 ms; both run for 250 ms.
        animator.setStartDelay(this.collapse ? 250L : 100L);
        animator.setDuration(250L);
        animator.start();
    }
}
