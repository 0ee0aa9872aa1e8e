package views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.callbacks.MultiResultHandler
import com.app.tgtg.R
import insets.InsetsTracker

/**
 * A full-screen share layout: its share container (`shareContainer`) is kept clear of the status bar
 * and the navigation bar (MultiResultHandler kind 2 applies the insets).
 */
class ShareLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        if (findViewById<ConstraintLayout>(R.id.shareContainer) == null) {
            addView(ConstraintLayout(context).apply { id = R.id.shareContainer }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        val handler = MultiResultHandler(this, 2)
        InsetsTracker(this) { insets -> handler.accept(insets) }
    }
}
