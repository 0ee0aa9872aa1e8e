// Stand-in for the Adyen Checkout v4 Bancontact card form (not served): a plain layout that keeps the card
// number typed into it.
package com.adyen.checkout.bcmc

import android.content.Context
import android.text.Editable
import android.widget.LinearLayout

class BcmcView(context: Context) : LinearLayout(context) {
    var cardNumber: String = ""

    companion object {
        @JvmStatic
        fun e(target: BcmcView, text: Editable) { target.cardNumber = text.toString() }
    }
}
