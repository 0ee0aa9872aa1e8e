package app.clicks

import android.view.View
import androidx.core.util.Consumer

/** A click listener that hands the clicked view to [action]. */
class ClickListenerWrapper(private val action: Consumer<in View>) : View.OnClickListener {

    /** A click listener that runs [runnable], whatever view was clicked. */
    constructor(runnable: Runnable) : this(Consumer<View> { runnable.run() })
    override fun onClick(v: View) {
        action.accept(v)
    }
}
