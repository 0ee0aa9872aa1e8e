/*
 * Routes checkbox state changes to one of two screens, chosen by the kind code. Kind 0 copies the
 * checked state into a terms-consent view. Any other kind sends it to the filter activity's view
 * model as the hide-sold-out setting. The receiver must be of the type its kind expects, or the
 * cast fails when the box is toggled.
 */
package dallevia;

import android.widget.CompoundButton;

import com.app.tgtg.activities.access.TermsConsentView;
import com.app.tgtg.activities.filter.FilterActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 targets TermsConsentView. Every other value, including negatives, is treated as the filter
     * activity.
     */
    public final int kind;
    public final Object receiver;

    public CheckedChangeDispatcher(Object receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                TermsConsentView termsConsentView = (TermsConsentView) this.receiver;
                Intrinsics.checkNotNullParameter(termsConsentView, "this$0");
                termsConsentView.setConsentChecked(isChecked);
                return;
            // The observer for kind 2 writes the filter back into the same checkbox. setChecked
            // calls this listener again only when the state really changes, so the round trip ends
            // after one pass.
            default:
                FilterActivity filterActivity = (FilterActivity) this.receiver;
                Intrinsics.checkNotNullParameter(filterActivity, "this$0");
                // The view model changes its filter and publishes it.
                filterActivity.getViewModel().setFilterRemoveSoldOut(isChecked);
                return;
        }
    }
}
