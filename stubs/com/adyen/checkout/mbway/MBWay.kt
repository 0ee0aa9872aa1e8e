// Stand-in for Adyen Checkout Android v4 MB WAY component (com.adyen.checkout.mbway, not served): the
// view takes the user's Portuguese mobile number and the component reports it as its state (valid
// for nine digits). It authorises nothing: the app sends the state's details to its own back end.
package com.adyen.checkout.mbway

import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adyen.checkout.components.GenericComponentState
import com.adyen.checkout.components.PaymentComponentData
import com.adyen.checkout.components.base.Configuration
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.payments.request.MBWayPaymentMethod

class MBWayConfiguration : Configuration()

class MBWayComponent(val paymentMethod: PaymentMethod, val configuration: MBWayConfiguration) {
    private val state = MutableLiveData(stateOf(""))

    fun getState(): LiveData<GenericComponentState<MBWayPaymentMethod>> = state

    /** The user typed [localPhoneNumber] (without the +351). */
    fun inputDataChanged(localPhoneNumber: String) {
        state.value = stateOf(localPhoneNumber)
    }

    private fun stateOf(localPhoneNumber: String): GenericComponentState<MBWayPaymentMethod> {
        val digits = localPhoneNumber.filter { it.isDigit() }
        val details = MBWayPaymentMethod().apply { type = "mbway"; telephoneNumber = "+351$digits" }
        return GenericComponentState(PaymentComponentData(details), isValid = digits.length == 9)
    }
}

/** The mobile number field. */
class MBWayView(context: Context) : LinearLayout(context) {
    val phoneNumberInput = EditText(context).apply { inputType = InputType.TYPE_CLASS_PHONE; hint = "+351" }

    fun attach(component: MBWayComponent) {
        phoneNumberInput.doAfterTextChanged { component.inputDataChanged(it?.toString().orEmpty()) }
        addView(phoneNumberInput)
    }
}
