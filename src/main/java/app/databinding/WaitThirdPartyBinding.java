/*
 * Holds the views of the wait_for_third_party_view layout as public final fields: texts, two
 * logos, a cancel button and a guideline. The views arrive already found, so this class neither
 * inflates nor looks anything up, and getRoot returns the ConstraintLayout it was given.
 */
package app.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/** View binding of layout/wait_for_third_party_view (waiting for a third-party payment). */
public final class WaitThirdPartyBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final LottieAnimationView animationLogo;
    public final Button btnCancel;
    public final TextView descriptionBottom;
    public final TextView descriptionMiddle;
    public final TextView descriptionTop;
    public final ImageView paymentLogo;
    public final TextView title;
    public final Guideline topGuideLine;
    public final TextView tvHeader;

    /**
     * Each argument is stored as given, with no null checks. The order matters: several arguments
     * are TextViews, so swapping, say, the top and bottom descriptions would still compile.
     */
    public WaitThirdPartyBinding(ConstraintLayout root, LottieAnimationView animationLogo, Button btnCancel,
            TextView descriptionBottom, TextView descriptionMiddle, TextView descriptionTop, ImageView paymentLogo,
            TextView title, Guideline topGuideLine, TextView tvHeader) {
        this.root = root;
        this.animationLogo = animationLogo;
        this.btnCancel = btnCancel;
        this.descriptionBottom = descriptionBottom;
        this.descriptionMiddle = descriptionMiddle;
        this.descriptionTop = descriptionTop;
        this.paymentLogo = paymentLogo;
        this.title = title;
        this.topGuideLine = topGuideLine;
        this.tvHeader = tvHeader;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
