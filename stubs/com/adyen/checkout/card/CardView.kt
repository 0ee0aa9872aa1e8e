// Stand-in for the Adyen Checkout v4 card form (not served): fields for the card number, the expiry
// date (MM/YY) and the security code, and a switch to save the card; a saved card shows only the
// security code field. Each change goes to the attached CardComponent. As in the library, the number
// and security code fields report through the lambdas merged into the app (CallbackDispatcher,
// CallbackHolder), which call d and r.
package com.adyen.checkout.card

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import app.callbacks.CallbackDispatcher
import app.callbacks.CallbackHolder
import com.adyen.checkout.components.ui.view.AdyenTextInputEditText

class CardView(context: Context) : LinearLayout(context) {
    var cardNumber: String = ""
    var expiryDate: String = ""
    var securityCode: String = ""
    val cardNumberInput = AdyenTextInputEditText(context).apply { inputType = InputType.TYPE_CLASS_NUMBER; hint = "Card number" }
    val expiryDateInput = AdyenTextInputEditText(context).apply { inputType = InputType.TYPE_CLASS_DATETIME; hint = "MM/YY" }
    val securityCodeInput = AdyenTextInputEditText(context).apply { inputType = InputType.TYPE_CLASS_NUMBER; hint = "Security code" }
    val storePaymentMethodSwitch = SwitchCompat(context).apply { text = "Save for my next payment" }
    private var component: CardComponent? = null

    fun attach(component: CardComponent) {
        this.component = component
        orientation = VERTICAL
        cardNumberInput.setOnChangeListener(CallbackDispatcher(this, 0))
        expiryDateInput.setOnChangeListener { expiryDate = it.toString(); notifyInputDataChanged() }
        securityCodeInput.setOnChangeListener(CallbackHolder(this, 0))
        storePaymentMethodSwitch.setOnCheckedChangeListener { _, _ -> notifyInputDataChanged() }
        val fields = if (component.isStoredPaymentMethod) listOf(securityCodeInput)
            else listOf(cardNumberInput, expiryDateInput, securityCodeInput, storePaymentMethodSwitch)
        fields.forEach { addView(it) }
    }

    private fun notifyInputDataChanged() {
        component?.inputDataChanged(cardNumber, expiryDate, securityCode, storePaymentMethodSwitch.isChecked)
    }

    companion object {
        @JvmStatic
        fun d(target: CardView, text: Editable) { target.cardNumber = text.toString(); target.notifyInputDataChanged() }

        @JvmStatic
        fun r(target: CardView, text: Editable) { target.securityCode = text.toString(); target.notifyInputDataChanged() }
    }
}
