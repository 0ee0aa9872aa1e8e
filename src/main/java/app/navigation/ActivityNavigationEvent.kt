package app.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Asks the screen to start [activityClass] with [extras].
 * finishAffinity: close the current screen and the ones below it afterwards.
 * reverseAnimation: slide in from the left (a step back).
 * clearTop: if the screen is already in the task, go back to it and close the ones above it.
 * others: reuse that screen when it is on top instead of opening another copy.
 */
class ActivityNavigationEvent @JvmOverloads constructor(
    @JvmField val activityClass: Class<*>,
    @JvmField val extras: Bundle? = null,
    @JvmField val finishAffinity: Boolean = false,
    @JvmField val reverseAnimation: Boolean = false,
    @JvmField val clearTop: Boolean = false,
    @JvmField val others: Boolean = false
) : NavigationEvent() {

    /** Set when the screen should be started for a result. */
    @JvmField
    var forResult: Boolean = false

    /** Also end the task of the screen that navigates (finishAndRemoveTask). */
    @JvmField
    var finishTask: Boolean = false

    fun createIntent(context: Context): Intent {
        val intent = Intent(context, activityClass)
        extras?.let { intent.putExtras(it) }
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (others) intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return intent
    }
}
