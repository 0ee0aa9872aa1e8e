package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.TrackingConsentViewModel

/**
 * The views of layout cookies_dialog_fragment. Once both the view model and the lifecycle owner are
 * set, the analytics check box shows and edits the view model's analytics consent.
 */
class CookiesDialogFragmentBinding(val root: View) {
    val rejectButton: View = root.findViewById(R.id.rejectButton)
    val necessaryDetailsButton: View = root.findViewById(R.id.necessaryDetailsButton)
    val analyticsDetailsButton: View = root.findViewById(R.id.analyticsDetailsButton)
    val marketingDetailsButton: View = root.findViewById(R.id.marketingDetailsButton)
    val acceptButton: View = root.findViewById(R.id.acceptButton)
    val closeButton: View = root.findViewById(R.id.closeButton)
    val checkBox: CompoundButton = root.findViewById(R.id.checkBox)

    private var viewModel: TrackingConsentViewModel? = null

    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            bind()
        }

    fun setViewModel(viewModel: TrackingConsentViewModel) {
        this.viewModel = viewModel
        bind()
    }

    private fun bind() {
        val model = viewModel ?: return
        val owner = lifecycleOwner ?: return
        model.trackingSettings.observe(owner, Observer { settings ->
            checkBox.isChecked = settings?.isAnalyticsConsentGiven == true
        })
        checkBox.setOnCheckedChangeListener { _, checked ->
            model.trackingSettings.value?.isAnalyticsConsentGiven = checked
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CookiesDialogFragmentBinding {
            val view = inflater.inflate(R.layout.cookies_dialog_fragment, parent, false)
            if (attachToParent) parent?.addView(view)
            return CookiesDialogFragmentBinding(view)
        }
    }
}
