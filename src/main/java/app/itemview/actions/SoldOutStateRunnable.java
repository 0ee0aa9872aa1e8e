/*
 * Moves the sold-out height animation onto the UI thread of the activity that hosts the view.
 */
package app.itemview.actions;

import android.app.Activity;
import android.content.Context;

import app.support.ViewUtilsKt;

import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView;

public final class SoldOutStateRunnable implements Runnable {
    public final SoldOutStateModuleView view;
    public final boolean collapse;

    public SoldOutStateRunnable(SoldOutStateModuleView soldOutStateModuleView, boolean collapse) {
        this.view = soldOutStateModuleView;
        this.collapse = collapse;
    }

    @Override
    public final void run() {
        Context context = this.view.getContext();
        Activity activity = ViewUtilsKt.findActivity(context);
        // When the view's context resolves to no activity, nothing is animated.
        if (activity != null) {
            // runOnUiThread runs the animator at once if already on the UI thread, and otherwise
            // posts it there.
            activity.runOnUiThread(new SoldOutHeightAnimator(this.view, this.collapse));
        }
    }
}
