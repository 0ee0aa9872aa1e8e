/*
 * Submits a stored-card payment on click, with the same steps as the plain card handler. The
 * loader is shown first. The serialized method and the store flag then go into an authorization
 * payload, which is sent to the payment view model for the owner's reservation.
 */
package app.callbacks2

import android.view.View
import com.adyen.checkout.card.CardComponent
import com.adyen.checkout.card.CardComponentState
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails
import com.app.tgtg.model.remote.order.AuthorizationPayload

class CardStoredPaymentSubmit(
    private val owner: AdyenPaymentFragment,
    private val cardState: CardComponentState,
    private val cardComponent: CardComponent
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        owner.showLoader()

        val cardStoredPaymentMethodDetails = PaymentMethodDetails.SERIALIZER.serialize(cardState.data.paymentMethod!!).toString()
        val cardStoredPaymentType = owner.paymentState().paymentMethods?.paymentType?.name
        // For a stored card, isStoredPaymentMethod makes this true whatever the store checkbox
        // says; a new card is saved only when that box is on.
        val savePaymentMethod = cardState.data.isStorePaymentMethodEnable || cardComponent.isStoredPaymentMethod
        // Two leading nulls, the store flag, the type name (null if unknown), a fixed payload tag
        // and the JSON text of the method.
        val cardStoredPaymentSubmit = AuthorizationPayload(
            null,
            null,
            savePaymentMethod,
            cardStoredPaymentType,
            "adyenAuthorizationPayload",
            cardStoredPaymentMethodDetails
        )

        owner.paymentViewModel.submitPayment(cardStoredPaymentSubmit, owner.paymentState().paymentMethods!!, owner.paymentState().amount(), owner.reservationId)
    }
}
