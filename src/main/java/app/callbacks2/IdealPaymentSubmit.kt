/*
 * Submits an IdealPaymentMethod state on click. It shows the loader, serializes the selected
 * method and sends an authorization payload to the payment view model. The payload always has its
 * store flag set to false.
 */
package app.callbacks2

import android.view.View
import com.adyen.checkout.components.GenericComponentState
import com.adyen.checkout.components.model.payments.request.IdealPaymentMethod
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails
import com.app.tgtg.model.remote.order.AuthorizationPayload

class IdealPaymentSubmit(
    private val owner: AdyenPaymentFragment,
    private val state: GenericComponentState<IdealPaymentMethod>
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        owner.showLoader()

        val paymentMethodDetails = PaymentMethodDetails.SERIALIZER.serialize(state.data.paymentMethod!!).toString()
        // Unlike the card handlers, a missing payment type throws here rather than sending a null
        // type name.
        val type = owner.paymentState().paymentMethods?.paymentType!!.name
        val data = AuthorizationPayload(
            null,null,
            false,
            type,
            "adyenAuthorizationPayload",
            paymentMethodDetails
        )

        owner.paymentViewModel.submitPayment(data, owner.paymentState().paymentMethods!!, owner.paymentState().amount(), owner.reservationId)
    }
}
