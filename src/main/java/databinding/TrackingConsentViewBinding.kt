/*
 * Keeps the tracking-consent layout and its view model's tracking settings in step in both
 * directions. Setting viewModel marks the binding dirty and requests a rebind. executeBindings
 * then registers the settings LiveData under local id 0 and copies its analytics flag into the
 * check box. A later change of that LiveData reaches onFieldChange, which marks the binding dirty
 * again, and the check box's listener writes the user's choice back into the current settings
 * value.
 */
package databinding

import android.view.View
import android.widget.CompoundButton
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel

/**
 * Data binding of layout tracking_consent_view. Its variable viewModel: the analytics check box
 * shows the screen's analytics consent (while the lifecycle owner is started) and edits it.
 */
class TrackingConsentViewBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 1) {
    val closeButton: View = root.findViewById(R.id.closeButton)
    val necessaryDetailsButton: View = root.findViewById(R.id.necessaryDetailsButton)
    val firstCategory: View = root.findViewById(R.id.firstCategory)
    val checkBox: CompoundButton = root.findViewById(R.id.checkBox)
    val secondCategory: View = root.findViewById(R.id.secondCategory)
    val marketingDetailsButton: View = root.findViewById(R.id.marketingDetailsButton)
    val confirmButton: View = root.findViewById(R.id.confirmButton)
    val acceptAllButton: View = root.findViewById(R.id.acceptAllButton)
    val privacyPolicyLink: View = root.findViewById(R.id.privacyPolicyLink)
    val manageCookiesLink: View = root.findViewById(R.id.manageCookiesLink)
    val cookiePolicyLink: View = root.findViewById(R.id.cookiePolicyLink)
    /**
     * True until executeBindings runs, so a fresh binding reports pending bindings even before
     * viewModel is set.
     */
    private var dirty = true
    var viewModel: TrackingConsentViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        setRootTag(root)
        // If there is no view model, no settings LiveData or no value yet, the safe calls drop the
        // choice. When executeBindings changes isChecked, this listener also fires and writes back
        // the value just read.
        checkBox.setOnCheckedChangeListener { _, checked ->
            viewModel?.trackingSettings?.value?.isAnalyticsConsentGiven = checked
        }
    }

    override fun executeBindings() {
        dirty = false
        val settings = viewModel?.trackingSettings
        // Local id 0 is the single observed slot counted in the superclass call (1). Passing null
        // when there is no view model drops any earlier registration.
        updateLiveDataRegistration(0, settings)
        // Only an explicit true checks the box; null settings or a null value show it unchecked.
        checkBox.isChecked = settings?.value?.isAnalyticsConsentGiven == true
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings() = dirty

    /**
     * No variable is set by id, because viewModel is set through its property, so this returns
     * false for any id.
     */
    override fun setVariable(variableId: Int, value: Any?) = false

    /** The view model's settings changed: bound again. */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // Returning true asks the framework to rebind, and dirty keeps hasPendingBindings true
        // until executeBindings runs.
        dirty = true
        return true
    }
}
