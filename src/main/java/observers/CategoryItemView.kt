/*
 * A tappable row that shows an item category's label, optionally with a leading icon, and
 * highlights itself when active. It borrows DietItemView's colours so both kinds of filter choice
 * look alike. setActive can be called again later to flip the state.
 */
package observers

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import category.ItemCategory

/**
 * One food-kind choice of the filter screen: an optional icon ([iconRes] -1 = none) and the
 * category's name; the active ones are drawn highlighted.
 */
class CategoryItemView(context: Context, val category: ItemCategory, iconRes: Int, active: Boolean) : LinearLayout(context) {

    private val title = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 12 dp in pixels; for example, density 2.0 gives 24 px, used for both the padding and the
        // icon gap.
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        isClickable = true
        title.setText(category.label)
        if (iconRes != -1) {
            title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, iconRes), null, null, null)
            title.compoundDrawablePadding = pad
        }
        addView(title)
        setActive(active)
    }

    fun setActive(active: Boolean) {
        isSelected = active
        title.setTextColor(if (active) DietItemView.ACTIVE_TEXT else DietItemView.INACTIVE_TEXT)
        setBackgroundColor(if (active) DietItemView.ACTIVE_BACKGROUND else Color.TRANSPARENT)
    }
}
