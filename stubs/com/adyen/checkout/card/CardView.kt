// Stand-in for the Adyen Checkout v4 card form (not served): a plain layout that keeps the card number
// and the security code typed into it.
package com.adyen.checkout.card

import android.content.Context
import android.text.Editable
import android.widget.LinearLayout

class CardView(context: Context) : LinearLayout(context) {
    var cardNumber: String = ""
    var securityCode: String = ""

    companion object {
        @JvmStatic
        fun d(target: CardView, text: Editable) { target.cardNumber = text.toString() }

        @JvmStatic
        fun r(target: CardView, text: Editable) { target.securityCode = text.toString() }
    }
}
