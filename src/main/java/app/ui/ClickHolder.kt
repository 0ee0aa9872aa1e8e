package app.ui

import android.view.View
import app.locationpicker.TaggedClickHandler

/** Hands taps on [view] to a [ClickListener] (through TaggedClickHandler's default case). */
class ClickHolder(view: View, listener: ClickListener) {

    fun interface ClickListener {
        fun onClick(view: View)
    }

    init {
        view.setOnClickListener { TaggedClickHandler(listener, LISTENER_KIND).accept(it) }
    }

    companion object {
        /** A kind TaggedClickHandler has no own case for. */
        const val LISTENER_KIND = 99
    }
}
