package app.callbacks2

import android.view.View
import app.analytics.CardTokenizeTask
import app.analytics.CardTokenizer
import com.braintreepayments.api.Card
import com.braintreepayments.cardform.view.CardForm

internal class CardFormSubmit(private val fragment: PaymentFragment, private val cardForm: CardForm) : (View) -> Unit {
    override fun invoke(input: View) {
        fragment.apply {
            showLoader()
            with(Card()) {
                number = cardForm.cardNumber
                // Month and year are joined with a slash, as "month/year".
                expirationDate = "${cardForm.expirationMonth}/${cardForm.expirationYear}"
                cvv = cardForm.cvv
                // The client is kept on the fragment before submitting; this throws if
                // checkoutConfiguration is null.
                braintreeClient = CardTokenizer(checkoutConfiguration!!)
                braintreeClient!!.apply { apiClient.submit(CardTokenizeTask(this, CardTokenizeCallback(fragment), this@with)) }
            }
        }
    }
}
