// Stand-in for Adyen Checkout Android v4 iDEAL component (com.adyen.checkout.ideal, not served): the
// bank list takes the user's choice of bank and the component reports it as its state (valid once a
// bank is chosen). It authorises nothing: the app sends the state's details to its own back end.
package com.adyen.checkout.ideal

import android.content.Context
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adyen.checkout.components.GenericComponentState
import com.adyen.checkout.components.PaymentComponentData
import com.adyen.checkout.components.base.Configuration
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.payments.request.IdealPaymentMethod

class IdealConfiguration : Configuration()

class IdealComponent(val paymentMethod: PaymentMethod, val configuration: IdealConfiguration) {
    private val state = MutableLiveData(stateOf(null))

    fun getState(): LiveData<GenericComponentState<IdealPaymentMethod>> = state

    /** The user chose the bank [issuerId]. */
    fun inputDataChanged(issuerId: String?) {
        state.value = stateOf(issuerId)
    }

    private fun stateOf(issuerId: String?) = GenericComponentState(
        PaymentComponentData(IdealPaymentMethod().apply { type = "ideal"; issuer = issuerId }), isValid = issuerId != null
    )
}

/** The banks of the component's payment method, one choice each. */
class IdealRecyclerView(context: Context) : RadioGroup(context) {
    fun attach(component: IdealComponent) {
        component.paymentMethod.issuers.orEmpty().forEach { issuer ->
            addView(RadioButton(context).apply {
                text = issuer.name
                setOnCheckedChangeListener { _, checked -> if (checked) component.inputDataChanged(issuer.id) }
            })
        }
    }
}
