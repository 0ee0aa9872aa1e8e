package app.popup

import android.view.View

/** Click listeners shared by several views. */
object SharedClickListeners {
    /** Swallows taps on a modal message's frame, so they do not reach the screen behind it. */
    @JvmField
    val MODAL_FRAME_CLICK = View.OnClickListener { }
}
