package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel

/** Data binding of layout tracking_consent_view, with the screen's view model as its variable. */
class TrackingConsentViewBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val firstCategory: View = root.findViewById(R.id.firstCategory)
    val secondCategory: View = root.findViewById(R.id.secondCategory)
    val confirmButton: View = root.findViewById(R.id.confirmButton)
    val acceptAllButton: View = root.findViewById(R.id.acceptAllButton)
    val privacyPolicyLink: View = root.findViewById(R.id.privacyPolicyLink)
    val manageCookiesLink: View = root.findViewById(R.id.manageCookiesLink)
    val cookiePolicyLink: View = root.findViewById(R.id.cookiePolicyLink)
    var viewModel: TrackingConsentViewModel? = null

    init {
        setRootTag(root)
    }

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings() = false

    override fun setVariable(variableId: Int, value: Any?) = false

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
}
