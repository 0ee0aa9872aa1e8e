/*
 * Inflates a reservation alert row, fills its icon, title and optional description from the
 * constructor arguments, and hides the divider for the entry with index 0.
 */
package app.popup

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

class ReservationAlertView(context: Context, icon: Int, var title: String?, var description: String?, var badgeIndex: Int?) : LinearLayout(context) {

    /**
     * These values are read only in init, so changing them later does not update the views.
     */
    var icon: Int? = icon

    init {
        inflate(context, R.layout.item_reservation_alert_view_layout, this)
        this.icon?.let {
            (findViewById<ImageView>(R.id.ivCategoryIcon)).apply {
                setImageResource(it)
            }
        }
        (findViewById<TextView>(R.id.tvCategoryTitle)).apply {
            text = title
        }

        description?.let {
            (findViewById<TextView>(R.id.tvCategoryDescription)).apply {
                text = it
            }
        }

        if (badgeIndex == 0) (findViewById<View>(R.id.ivCategoryDivider)).visibility = View.GONE
    }
}
