/*
 * Submits an MBWayPaymentMethod state on click. It shows the loader, serializes the method's
 * details and sends an authorization payload to the payment view model. The payload always has its
 * store flag set to false.
 */
package app.callbacks2

import android.view.View
import com.adyen.checkout.components.GenericComponentState
import com.adyen.checkout.components.model.payments.request.MBWayPaymentMethod
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails
import com.app.tgtg.model.remote.order.AuthorizationPayload

class MbWayPaymentSubmit(
    private val owner: AdyenPaymentFragment,
    private val state: GenericComponentState<MBWayPaymentMethod>
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        owner.showLoader()

        val paymentMethodDetails = PaymentMethodDetails.SERIALIZER.serialize(state.data.paymentMethod!!).toString()
        // The !! makes a missing payment type throw, whereas the card handlers would pass null.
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
