/*
 * Bottom sheet that loads countries into a spinner, lets the user pick one, and then hands off to
 * Google or Facebook sign-in. The view model is shared with the activity, so the chosen country
 * and the login helper it stores remain after the sheet dismisses. Continue stays disabled until a
 * non-empty list arrives, and a country-load error shows a toast and closes the sheet.
 */
package dallevia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import app.gateway.local.LocationPrompter
import com.app.tgtg.R
import com.app.tgtg.model.remote.Country
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import user.FacebookLoginHelper
import user.GoogleLoginHelper
import java.util.Locale

/**
 * Google / Facebook sign-in sheet of the sign-up options screen. The user picks the country (needed
 * if the account is new and gets signed up), then continues with the provider chosen on the screen
 * (the view model's loginType). The provider's token goes to the server through the view model.
 */
class AccessBottomSheet : BottomSheetDialogFragment() {

    /**
     * Scoped to the activity, so the sheet sees the loginType set by the screen and leaves the
     * country and helpers there. The factory runs only when the activity has no instance yet and
     * takes the current location-permission state.
     */
    private val accessViewModel: AccessViewModel by activityViewModels {
        AccessViewModel.AccessViewModelFactory(LocationPrompter(requireContext()).hasLocationPermission())
    }

    /**
     * Latest country list, kept so that a spinner position can be mapped back to a Country on
     * Continue.
     */
    private var countries: List<Country> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_access, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.tvSheetTitle)
        val spinner = view.findViewById<Spinner>(R.id.countrySpinner)
        val progress = view.findViewById<ProgressBar>(R.id.progress)
        val btnContinue = view.findViewById<Button>(R.id.btnContinue)

        val isGoogle = accessViewModel.loginType == Consent.GOOGLE_USER
        title.setText(if (isGoogle) R.string.access_sheet_title_google else R.string.access_sheet_title_facebook)
        // Disabled until the country list arrives, so Continue cannot act on an empty spinner.
        btnContinue.isEnabled = false

        // Each emission replaces the stored list and the adapter, and observing with
        // viewLifecycleOwner ends the updates when the view is destroyed.
        accessViewModel.getCountryList().observe(viewLifecycleOwner) { list ->
            countries = list
            progress.visibility = View.GONE
            spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item,
                list.map { it.displayName })
            // The device's country is preselected when the list has it.
            val deviceIso = Locale.getDefault().country
            val index = list.indexOfFirst { it.iso.equals(deviceIso, ignoreCase = true) }
            if (index >= 0) spinner.setSelection(index)
            // An empty list leaves Continue disabled, since there is nothing to pick.
            btnContinue.isEnabled = list.isNotEmpty()
        }
        accessViewModel.errorEvent.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() != null) {
                Toast.makeText(requireContext(), R.string.access_error_countries, Toast.LENGTH_LONG).show()
                dismiss()
            }
        }
        // Starts the load whose result and error the two observers above handle.
        accessViewModel.loadCountryList()

        btnContinue.setOnClickListener {
            val position = spinner.selectedItemPosition
            // Ignores a click with no selection (Spinner.INVALID_POSITION is -1) or with a
            // position outside the stored list.
            if (position < 0 || position >= countries.size) return@setOnClickListener
            accessViewModel.country = countries[position]
            // The activity is taken before dismiss, because the helpers need it after the sheet is
            // gone.
            val activity = requireActivity()
            if (accessViewModel.loginType == Consent.GOOGLE_USER) {
                val helper = GoogleLoginHelper(activity, GoogleLoginListener(accessViewModel))
                // Kept in the shared view model, so the helper outlives this sheet, which closes
                // before sign-in starts.
                accessViewModel.googleLoginHelper = helper
                dismiss()
                helper.signIn()
            } else {
                // The Facebook path mirrors the Google one: the helper is stored in the view
                // model, then the sheet dismisses, then the login starts.
                val helper = FacebookLoginHelper(activity, FacebookLoginListener(accessViewModel))
                accessViewModel.facebookLoginHelper = helper
                dismiss()
                helper.logIn()
            }
        }
    }

    companion object {
        /**
         * Fragment tag under which the sheet can be shown and found.
         */
        const val TAG = "AccessBottomSheet"
    }
}
