package signup

import android.view.View
import com.app.tgtg.activities.storesignup.StoreSignupCountryFragment

/** A tap on the country field opens the country drop-down under it. */
class TextChangeListener(private val fragment: StoreSignupCountryFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val dropDown = fragment.adapter ?: return
        dropDown.anchorView = view
        dropDown.show()
    }
}
