package app.common

import android.app.Activity
import android.view.View
import app.landing.LandingClickListener

/** A screen's back button: a click on it goes back in [activity] (LandingClickListener action 2). */
class BackNavigationHost(@JvmField val activity: Activity) {

    /** Makes [button] the screen's back button. */
    fun bind(button: View) {
        button.setOnClickListener(LandingClickListener(this, 2))
    }
}
