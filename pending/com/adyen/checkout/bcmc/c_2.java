/*
 * Routes checked-change events from compound buttons to one of three handlers, picked by the kind
 * passed to the constructor, with the stored object cast to the type that handler needs. Kind 0
 * forwards to BcmcView, kind 1 to a TermsConsentView's consent callback, and any other kind to
 * RecommendationActivity.
 */
package com.adyen.checkout.bcmc;

import android.widget.CompoundButton;

import androidx.lifecycle.v_2;

import com.app.tgtg.activities.access.TermsConsentView;
import com.app.tgtg.activities.recommendation.RecommendationActivity;
import com.app.tgtg.activities.recommendation.RecommendationViewModel;

import app.support.x_2;

public final class c_2 implements CompoundButton.OnCheckedChangeListener {
    // Selects which checked-change handler runs; b is the object it acts on.
    public final int a;
    public final Object b;

    public c_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (a) {
            case 0:
                BcmcView.c((BcmcView) this.b, compoundButton, z);
                return;
            case 1:
                TermsConsentView termsConsentView = (TermsConsentView) this.b;
                x_2.h(termsConsentView, "this$0");
                termsConsentView.onConsentCheckedChanged(z);
                return;
            default:
                RecommendationActivity recommendationActivity = (RecommendationActivity) this.b;
                x_2.h(recommendationActivity, "this$0");
                // The setting object is updated in place first, so the value passed to k on the
                // setting live data already carries the new enabled state. The activity's views
                // are refreshed last.
                RecommendationViewModel viewModel = recommendationActivity.getViewModel();
                viewModel.getSetting().setEnabled(z);
                ((v_2) viewModel.settingLiveData.getValue()).k(viewModel.getSetting());
                recommendationActivity.updateViews();
                return;
        }
    }
}
