// Stand-in for the Appboy (Braze) news feed fragment (Braze Android SDK, not served): a plain empty
// fragment whose j step hides its loading spinner and whose l step counts touches.
package com.appboy.ui

import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment

class AppboyFeedFragment : Fragment() {
    var loading = true
    var touches = 0

    companion object {
        @JvmStatic
        fun j(target: AppboyFeedFragment) { target.loading = false }

        /** Counts a touch on the feed; the touch is not consumed. */
        @JvmStatic
        fun l(target: AppboyFeedFragment, view: View?, event: MotionEvent?): Boolean {
            target.touches++
            return false
        }
    }
}
