package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel

/** The views of layout tracking_consent_view, with the screen's view model and lifecycle owner. */
class TrackingConsentViewBinding(val root: View) {
    val firstCategory: View = root.findViewById(R.id.firstCategory)
    val secondCategory: View = root.findViewById(R.id.secondCategory)
    val confirmButton: View = root.findViewById(R.id.confirmButton)
    val acceptAllButton: View = root.findViewById(R.id.acceptAllButton)
    val privacyPolicyLink: View = root.findViewById(R.id.privacyPolicyLink)
    val manageCookiesLink: View = root.findViewById(R.id.manageCookiesLink)
    val cookiePolicyLink: View = root.findViewById(R.id.cookiePolicyLink)
    var viewModel: TrackingConsentViewModel? = null
    var lifecycleOwner: LifecycleOwner? = null

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TrackingConsentViewBinding =
            TrackingConsentViewBinding(inflater.inflate(R.layout.tracking_consent_view, null, false))
    }
}
