package app.order.notification

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

/**
 * Once the food-handling text is laid out, shows the "read more" button when the text is cut off
 * (ellipsized), then stops listening.
 */
class FoodSafetyLayoutListener(
    private val observed: TextView,
    private val text: TextView,
    private val readMoreButton: TextView
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        observed.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val layout = text.layout ?: return
        val lines = layout.lineCount
        val cut = lines > 0 && layout.getEllipsisCount(lines - 1) > 0
        readMoreButton.visibility = if (cut) View.VISIBLE else View.GONE
    }
}
