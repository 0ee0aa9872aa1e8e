package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import io.reactivex.functions.Consumer

/**
 * Follows the system-bar insets of [view] and hands each change, as top and bottom pixels, to
 * [listener]. The insets are passed on unchanged to the view's children.
 */
class InsetsTracker(view: View, private val listener: Consumer<Insets>) {

    /** System-bar insets in pixels. */
    class Insets(@JvmField val top: Int, @JvmField val bottom: Int)

    init {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            listener.accept(Insets(bars.top, bars.bottom))
            windowInsets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
