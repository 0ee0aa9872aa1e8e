/*
 * Clears the payment view model's state, then passes the chosen identifier to the fragment's
 * onPaymentMethodSelected.
 */
package app.callbacks2

internal class SelectPaymentMethod(
    private val fragment: AdyenPaymentFragment,
    private val identifier: String
) : () -> Unit {
    override fun invoke() {
        fragment.paymentViewModel.apply { clearState() }
        fragment.onPaymentMethodSelected(identifier)
    }
}
