/*
 * Click handler that shows the loader and copies the card form's number, expiry and CVV into a
 * Braintree Card. It stores a new CardClient built from the fragment's Braintree client on the
 * fragment, then tokenizes the card and hands the nonce or error to CardTokenizationCallback.
 */
package app.callbacks2

import android.view.View
import com.braintreepayments.api.Card
import com.braintreepayments.api.CardClient
import com.braintreepayments.cardform.view.CardForm

internal class CardFormSubmit(private val fragment: AdyenPaymentFragment, private val cardForm: CardForm) : (View) -> Unit {
    override fun invoke(input: View) {
        fragment.apply {
            showLoader()
            with(Card()) {
                number = cardForm.cardNumber
                // The expiry is the form's month and year joined by a slash.
                expirationDate = "${cardForm.expirationMonth}/${cardForm.expirationYear}"
                cvv = cardForm.cvv
                // The card client is kept on the fragment before submitting.
                cardClient = CardClient(braintreeClient.value)
                cardClient!!.apply { tokenize(this@with) { nonce, error -> CardTokenizationCallback(fragment).onCardTokenized(nonce, error) } }
            }
        }
    }
}
