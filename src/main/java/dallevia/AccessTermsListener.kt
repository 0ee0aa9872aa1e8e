package dallevia

import app.popup.CountryAdapter
import com.app.tgtg.activities.access.TermsAccessActivity
import com.app.tgtg.model.remote.Country

/** The country picked on the terms screen becomes the sign-up's country and is shown there. */
class AccessTermsListener(private val activity: TermsAccessActivity) : CountryAdapter.Listener {
    override fun onItemSelected(item: Country) {
        activity.viewModel.country = item
        activity.showCountries(item)
    }
}
