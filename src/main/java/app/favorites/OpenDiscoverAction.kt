/*
 * Click action for the empty state. It starts MainActivity on the DISCOVER destination with no
 * startup action, filter or token, then finishes the current activity so the user is not returned
 * to it.
 */
package app.favorites

import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.app.tgtg.activities.main.MainActivity
import app.support.StartupAction
import app.support.Destination

class OpenDiscoverAction(private val fragment: FavoritesFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        val activity = fragment.requireActivity()
        val action = StartupAction.NONE
        val destination = Destination.DISCOVER
        val intent = Intent(
            activity, MainActivity::class.java
        )
            .putExtra("DESTINATION", destination)
            .putExtra("ACTION", action)
            .putExtra("FILTER", null as? Parcelable)
            .putExtra("TOKEN", null as? String)
        activity.startActivity(intent)
        activity.finish()
    }
}
