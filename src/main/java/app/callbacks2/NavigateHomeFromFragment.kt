/*
 * Does the same return to MainActivity's discover destination as NavigateHome, but is driven from
 * AdyenPaymentFragment, with the same null filter and token extras and the same slide animation.
 */
package app.callbacks2

import android.content.Intent
import android.os.Parcelable
import app.support.Destination
import app.support.StartupAction
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity

internal class NavigateHomeFromFragment(private val fragment: AdyenPaymentFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().apply {
            startActivity(Intent(this, MainActivity::class.java).putExtra("DESTINATION", Destination.DISCOVER).putExtra("ACTION", StartupAction.NONE).putExtra("FILTER", null as Parcelable?).putExtra("TOKEN", null as String?))
            // The transition override must come right after startActivity so it applies to this
            // transition, before finishAffinity closes the task's activities.
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            finishAffinity()
        }
    }
}
