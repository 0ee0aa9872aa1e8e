/*
 * Connects an OptInView to its inflated layout. The constructor finds six views by id inside
 * source and writes them straight into the target's fields, and unbind() later sets those fields
 * back to null. Bind once, after the layout exists, and unbind at most once.
 */
package com.app.tgtg.activities.optin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.app.tgtg.R;

/** ButterKnife's view binding for OptInView: sets its @BindView fields from the layout opt_in_template. */
public class OptInView_ViewBinding implements Unbinder {
    private OptInView target;

    @UiThread
    public OptInView_ViewBinding(OptInView target, View source) {
        this.target = target;
        target.btnNegative = (Button) source.findViewById(R.id.btnNegative);
        target.btnPositive = (Button) source.findViewById(R.id.btnPositive);
        target.screenImage = (ImageView) source.findViewById(R.id.screenImage);
        target.animation = (LottieAnimationView) source.findViewById(R.id.animation);
        target.header = (TextView) source.findViewById(R.id.header);
        target.description = (TextView) source.findViewById(R.id.description);
    }

    @Override
    public void unbind() {
        OptInView target = this.target;
        // this.target is cleared right after this check, so a second unbind() lands here and
        // throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnNegative = null;
        target.btnPositive = null;
        target.screenImage = null;
        target.animation = null;
        target.header = null;
        target.description = null;
    }
}
