/*
 * Submits a card payment when its view is clicked. It shows the owner's loader, then serializes
 * the card component's payment method to JSON text. It then sends an authorization payload, with
 * the owner's payment methods, amount and reservation id, to the payment view model.
 */
package app.callbacks2

import android.view.View
import com.adyen.checkout.card.CardComponent
import com.adyen.checkout.card.CardComponentState
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails
import com.app.tgtg.model.remote.order.AuthorizationPayload

class CardPaymentSubmit(
    private val owner: AdyenPaymentFragment,
    private val cardState: CardComponentState,
    private val cardComponent: CardComponent
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        owner.showLoader()

        // The !! throws when the component state holds no payment method yet, and the loader has
        // already been shown by then.
        val paymentMethodDetails = PaymentMethodDetails.SERIALIZER.serialize(cardState.data.paymentMethod!!).toString()
        val paymentType = owner.paymentState().paymentMethods?.paymentType?.name
        // The two flags are ORed, so a card the component already holds as stored is flagged for
        // saving even with the store option off.
        val savePaymentMethod = cardState.data.isStorePaymentMethodEnable || cardComponent.isStoredPaymentMethod
        val cardPaymentSubmit = AuthorizationPayload(
            null,null,
            savePaymentMethod,
            paymentType,
            "adyenAuthorizationPayload",
            paymentMethodDetails
        )

        owner.paymentViewModel.submitPayment(cardPaymentSubmit, owner.paymentState().paymentMethods!!, owner.paymentState().amount(), owner.reservationId)
    }
}
