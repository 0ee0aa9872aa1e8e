/*
 * Submits a card payment on click, like the other card handlers. The store choice comes from the
 * storePaymentMethodSwitch in the owner's current view, not from component state. The payload goes
 * to the payment view model with the owner's methods, amount and reservation id.
 */
package app.callbacks2

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.adyen.checkout.components.GenericComponentState
import com.adyen.checkout.components.model.payments.request.CardPaymentMethod
import com.adyen.checkout.components.model.payments.request.PaymentMethodDetails
import com.app.tgtg.R
import com.app.tgtg.model.remote.order.AuthorizationPayload

class CardPaymentSwitchSubmit(
    private val owner: AdyenPaymentFragment,
    private val state: GenericComponentState<CardPaymentMethod>
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        owner.showLoader()

        val paymentMethodDetails = PaymentMethodDetails.SERIALIZER.serialize(state.data.paymentMethod!!).toString()
        val type = owner.paymentState().paymentMethods?.paymentType?.name
        // Throws if the owner's view is gone or lacks the switch, so this must run only while that
        // layout is shown.
        val storePaymentMethod = owner.view?.findViewById<SwitchCompat>(R.id.storePaymentMethodSwitch)!!.isChecked
        val data = AuthorizationPayload(
            null,null,
            storePaymentMethod,
            type,
            "adyenAuthorizationPayload",
            paymentMethodDetails
        )

        // paymentMethods!! throws if the owner's state has no methods loaded, even though the type
        // lookup above tolerated null.
        owner.paymentViewModel.submitPayment(data, owner.paymentState().paymentMethods!!, owner.paymentState().amount(), owner.reservationId)
    }
}
