/*
 * Leaves the embedded checkout for the main screen. It starts MainActivity on the discover
 * destination with no startup action, filter or token, plays a right-to-left slide, and finishes
 * every activity sharing this task affinity, so Back does not return to checkout.
 */
package app.callbacks2

import android.content.Intent
import android.os.Parcelable
import app.support.Destination
import app.support.StartupAction
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.main.MainActivity

internal class NavigateHome(private val fragment: EmbeddedCheckoutFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().apply {
            startActivity(Intent(this, MainActivity::class.java).putExtra("DESTINATION", Destination.DISCOVER).putExtra("ACTION", StartupAction.NONE).putExtra("FILTER", null as Parcelable?).putExtra("TOKEN", null as String?))
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            finishAffinity()
        }
    }
}
