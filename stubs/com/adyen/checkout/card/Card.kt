// Stand-in for Adyen Checkout Android v4 card component (com.adyen.checkout.card, not served): the
// card form (CardView) hands the component the user's card number, expiry date (MM/YY), security code
// and save choice, or for a saved card its security code, and the component reports them as its state
// (valid for a number that passes the Luhn check, an expiry month not yet past and a 3-4 digit code).
// It encrypts and authorises nothing: the details carry Adyen's test-mode plain values ("test_" prefix)
// and the app sends them to its own back end.
package com.adyen.checkout.card

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.adyen.checkout.components.PaymentComponentData
import com.adyen.checkout.components.PaymentComponentState
import com.adyen.checkout.components.base.Configuration
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.paymentmethods.StoredPaymentMethod
import com.adyen.checkout.components.model.payments.request.CardPaymentMethod
import java.util.Calendar

class CardComponentState(data: PaymentComponentData<CardPaymentMethod>, isValid: Boolean, isReady: Boolean = true) :
    PaymentComponentState<CardPaymentMethod>(data, isValid, isReady)

class CardConfiguration(val holderNameRequired: Boolean = false) : Configuration()

class CardComponent(val paymentMethod: PaymentMethod, val configuration: CardConfiguration) {
    val isStoredPaymentMethod: Boolean get() = paymentMethod is StoredPaymentMethod

    private val state = MutableLiveData(stateOf("", "", "", false))

    fun getState(): LiveData<CardComponentState> = state

    /** The user's input; a saved card takes only [securityCode]. */
    fun inputDataChanged(cardNumber: String, expiryDate: String, securityCode: String, storePaymentMethod: Boolean) {
        state.value = stateOf(cardNumber, expiryDate, securityCode, storePaymentMethod)
    }

    private fun stateOf(cardNumber: String, expiryDate: String, securityCode: String, store: Boolean): CardComponentState {
        val details = CardPaymentMethod().apply { type = "scheme"; encryptedSecurityCode = "test_$securityCode" }
        val codeValid = codeWellFormed(securityCode)
        if (paymentMethod is StoredPaymentMethod) {
            details.storedPaymentMethodId = paymentMethod.id
            return CardComponentState(PaymentComponentData(details), codeValid)
        }
        val number = cardNumber.filter { it.isDigit() }
        val expiry = Regex("(\\d\\d)/(\\d\\d)").matchEntire(expiryDate.trim())?.groupValues
        val month = expiry?.get(1)?.toInt() ?: 0
        val year = 2000 + (expiry?.get(2)?.toInt() ?: 0)
        details.encryptedCardNumber = "test_$number"
        details.encryptedExpiryMonth = "test_" + expiry?.get(1).orEmpty()
        details.encryptedExpiryYear = "test_$year"
        val valid = codeValid && cardWellFormed(number, month, year)
        return CardComponentState(PaymentComponentData(details, store), valid)
    }
}

/** A 3-4 digit security code (also the Braintree card stand-in's check). */
internal fun codeWellFormed(code: String) = code.length in 3..4 && code.all { it.isDigit() }

/**
 * A 12-19 digit [number] that passes the Luhn check, and an expiry [month] (1-12) of [year] (four
 * digits) not yet past by the device clock (also the Braintree card stand-in's check).
 */
internal fun cardWellFormed(number: String, month: Int, year: Int): Boolean {
    val luhn = number.reversed().mapIndexed { i, c -> (c - '0') * (i % 2 + 1) }.sumOf { it / 10 + it % 10 }
    val now = Calendar.getInstance()
    return number.length in 12..19 && number.all { it.isDigit() } && luhn % 10 == 0 && month in 1..12 &&
        year * 12 + month > now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH)
}
