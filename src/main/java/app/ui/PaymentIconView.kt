package app.ui

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import app.support.dpToPx

/** A small payment-method logo for a row of accepted payment types. */
class PaymentIconView(context: Context?, @DrawableRes iconRes: Int) : ImageView(context) {
    init {
        setImageResource(iconRes)
        scaleType = ScaleType.FIT_CENTER
        layoutParams = LinearLayout.LayoutParams(36.dpToPx(), 24.dpToPx()).apply {
            marginEnd = 8.dpToPx()
        }
        contentDescription = null
    }
}
