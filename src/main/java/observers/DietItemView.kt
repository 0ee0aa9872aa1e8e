/*
 * A tappable row showing a string-resource title, optionally with a left icon, that switches
 * between active and inactive looks. The colours live in its companion and are shared with
 * CategoryItemView, so changing them restyles both.
 */
package observers

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * One diet choice of the filter screen: an optional icon ([iconRes] -1 = none) and a title; the
 * active one is drawn highlighted.
 */
class DietItemView(context: Context, titleRes: Int, iconRes: Int, active: Boolean) : LinearLayout(context) {

    private val title = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        isClickable = true
        title.setText(titleRes)
        // Any value other than -1 is taken as a drawable id.
        if (iconRes != -1) {
            title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, iconRes), null, null, null)
            title.compoundDrawablePadding = pad
        }
        addView(title)
        setActive(active)
    }

    /**
     * Also sets isSelected, so selector drawables and state checks follow the same flag; inactive
     * rows get a transparent background.
     */
    fun setActive(active: Boolean) {
        isSelected = active
        title.setTextColor(if (active) ACTIVE_TEXT else INACTIVE_TEXT)
        setBackgroundColor(if (active) ACTIVE_BACKGROUND else Color.TRANSPARENT)
    }

    companion object {
        internal val ACTIVE_TEXT = Color.parseColor("#FF00695C")
        internal val INACTIVE_TEXT = Color.parseColor("#FF424242")
        internal val ACTIVE_BACKGROUND = Color.parseColor("#FFE0F2F1")
    }
}
