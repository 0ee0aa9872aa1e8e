/*
 * A selectable row that shows one radius option, with its text formatted from the distance given
 * at construction. The owner changes its look through setChecked. That call flips the inner
 * checkable and switches the label between bold dark-green text and regular black text.
 */
package app.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.widget.LinearLayout
import androidx.biometric.UnitFormat
import androidx.core.content.res.ResourcesCompat
import com.app.tgtg.R
import kotlinx.android.synthetic.main.locationpicker_distance_item.view.*

@SuppressLint("ViewConstructor")
class DistanceChooserView(context: Context, val distance: Double) : LinearLayout(context) {
    // Both fonts are loaded once per view, so setChecked can swap them cheaply. The non-null
    // assertion throws if a font resource cannot be loaded.
    private val regularTypeface: Typeface = ResourcesCompat.getFont(context, R.font.open_sans_regular)!!
    private val boldTypeface: Typeface = ResourcesCompat.getFont(context, R.font.open_sans_bold)!!

    init {
        inflate(context, R.layout.locationpicker_distance_item, this)
        distanceChooser.buttonDrawable = null
        distanceChooser.background = context.getDrawable(R.drawable.order_rating_tag_toggle)
        // The inner control is not clickable but the row is. Taps therefore land on this view, and
        // the check state changes only through setChecked.
        distanceChooser.isClickable = false
        tvDistance.text = UnitFormat.formatRadius(distance)
        isClickable = true
    }

    fun setChecked(checked: Boolean) {
        distanceChooser.isChecked = checked
        if (checked) {
            tvDistance.apply {
                tvDistance.setTextColor(resources.getColor(R.color.brand_green_dark))
                tvDistance.typeface = boldTypeface
            }
        } else {
            tvDistance.apply {
                tvDistance.setTextColor(resources.getColor(android.R.color.black))
                tvDistance.typeface = regularTypeface
            }
        }
    }
}
