/*
 * Links the dialog's check box both ways with the analytics consent flag in the trackingSettings
 * of a TrackingConsentViewModel. executeBindings registers that LiveData under local id 0 and sets
 * the box from its value. A change to the data marks the binding dirty through onFieldChange, and
 * checking the box writes back into the current settings value. The buttons are only looked up by
 * id here.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel

/**
 * Data binding of layout cookies_dialog_fragment. Its variable viewModel: the analytics check box
 * shows the view model's analytics consent (while the lifecycle owner is started) and edits it.
 */
class CookiesDialogFragmentBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 1) {
    val rejectButton: View = root.findViewById(R.id.rejectButton)
    val necessaryDetailsButton: View = root.findViewById(R.id.necessaryDetailsButton)
    val analyticsDetailsButton: View = root.findViewById(R.id.analyticsDetailsButton)
    val marketingDetailsButton: View = root.findViewById(R.id.marketingDetailsButton)
    val acceptButton: View = root.findViewById(R.id.acceptButton)
    val closeButton: View = root.findViewById(R.id.closeButton)
    val checkBox: CompoundButton = root.findViewById(R.id.checkBox)

    private var viewModel: TrackingConsentViewModel? = null
    private var dirty = true

    init {
        setRootTag(root)
        // Writes into the current settings object instead of posting a new value, so LiveData
        // observers are not notified. With no view model or no value, only the box changes.
        // Setting isChecked in executeBindings also fires this listener, which writes back the
        // value just read.
        checkBox.setOnCheckedChangeListener { _, checked ->
            viewModel?.trackingSettings?.value?.isAnalyticsConsentGiven = checked
        }
    }

    fun setViewModel(viewModel: TrackingConsentViewModel?) {
        this.viewModel = viewModel
        invalidateAll()
    }

    override fun executeBindings() {
        dirty = false
        val settings = viewModel?.trackingSettings
        // Passing null when there is no view model drops the earlier registration, so a replaced
        // view model's settings no longer trigger rebinds.
        updateLiveDataRegistration(0, settings)
        // The box shows unchecked when the view model, its settings or their value is missing.
        checkBox.isChecked = settings?.value?.isAnalyticsConsentGiven == true
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings() = dirty

    override fun setVariable(variableId: Int, value: Any?) = false

    /** The view model's settings changed: bound again. */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // Returning true asks the framework to schedule a rebind, which reads the new value. The
        // ids are not checked because only one LiveData is ever registered.
        dirty = true
        return true
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CookiesDialogFragmentBinding =
            DataBindingUtil.inflate(inflater, R.layout.cookies_dialog_fragment, parent, attachToParent)
    }
}
