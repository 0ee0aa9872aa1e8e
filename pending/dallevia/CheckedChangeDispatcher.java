package dallevia;

import android.widget.CompoundButton;

import androidx.lifecycle.v_2;

import com.app.tgtg.activities.access.TermsConsentView;
import com.app.tgtg.activities.filter.FilterActivity;

import app.app.filter.FilterViewModel;

import app.support.x_2;

/**
 * kind picks the receiver type: 0 is TermsConsentView, any other value is FilterActivity.
 */
public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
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
                int termsInit = TermsConsentView.J;
                x_2.h(termsConsentView, "this$0");
                termsConsentView.setConsentChecked(isChecked);
                return;
            default:
                FilterActivity filterActivity = (FilterActivity) this.receiver;
                int filterInit = FilterActivity.q;
                x_2.h(filterActivity, "this$0");
                FilterViewModel state = filterActivity.getViewModel();
                // The shared storeFilter is changed in place, and that same instance is then
                // passed to filterLiveData's holder.
                state.storeFilter.hideSoldOut = isChecked;
                ((v_2) state.filterLiveData.getValue()).k(state.storeFilter);
                return;
        }
    }
}
