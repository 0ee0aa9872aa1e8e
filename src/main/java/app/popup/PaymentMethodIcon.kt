package app.popup

import android.annotation.SuppressLint
import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/** The logo of one accepted payment method, shown in a row of such logos. */
@SuppressLint("ViewConstructor")
class PaymentMethodIcon(context: Context?, iconRes: Int) : AppCompatImageView(context!!) {
    init {
        setImageResource(iconRes)
        adjustViewBounds = true
    }
}
