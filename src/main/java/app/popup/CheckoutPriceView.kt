/*
 * Inflates a label-and-amount price row into this LinearLayout and gives both texts one shared
 * style, chosen by the highlight flag.
 */
package app.popup

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.app.tgtg.R

@SuppressLint("ViewConstructor")
class CheckoutPriceView @JvmOverloads constructor(
    context: Context,
    label: String,
    amount: String,
    highlight: Boolean = false,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, null, defStyleAttr) {

    init {
        // Inflating with this as root attaches tvLabel and tvAmount to this view, so the
        // findViewById calls below must come after it.
        LinearLayout.inflate(context, R.layout.checkout_price_part_view, this)

        // When highlight is false, which is the default, both texts get the smaller gray style.
        val style = if (highlight) R.style.body_medium_black else R.style.body_small_medium_gray

        findViewById<TextView>(R.id.tvLabel).apply {
            TextViewCompat.setTextAppearance(this, style)
            text = label
        }

        findViewById<TextView>(R.id.tvAmount).apply {
            TextViewCompat.setTextAppearance(this, style)
            text = amount
        }
    }
}
