package signup

import app.popup.CountryAdapter
import com.app.tgtg.activities.storesignup.StoreSignupCountryFragment
import com.app.tgtg.model.remote.Country

/** A country picked in the store sign-up drop-down becomes the chosen one and is shown. */
class CountrySelectListener(private val fragment: StoreSignupCountryFragment) : CountryAdapter.Listener {
    override fun onItemSelected(item: Country) {
        fragment.getViewModel().selectedCountry = item
        fragment.countryText?.text = item.displayName
    }
}
