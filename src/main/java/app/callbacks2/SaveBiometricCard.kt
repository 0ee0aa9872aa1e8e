/*
 * Records the saved payment method's identifier as a card usable without biometrics, then selects
 * the given payment method. The identifier is appended to the comma-separated list in SecureStore
 * under the current user's id.
 */
package app.callbacks2

import app.settings.AppSettings
import app.gateway.local.AppConfig
import app.storage.SecureStore
import app.viewmodel.FailureState

internal class SaveBiometricCard(
    private val fragment: AdyenPaymentFragment,
    private val identifier: String
) : () -> Unit {
    override fun invoke() {
        fragment.paymentViewModel.apply {
            // When there is no biometrics response, an error is posted, but
            // onPaymentMethodSelected below still runs in both branches.
            if (biometricsResponse == null) errorState().postValue(FailureState(java.lang.Exception("BioData is null")))
            else biometricsResponse?.apply {
                AppSettings.apply {
                    val str = savedPaymentMethodIdentifier!!
                    val userId = AppConfig.instance.user.userId
                    val allCards = cardIdentifiers()
                    // For example, existing cards ["a", "b"] and new id "c" give "a,b,c", and an
                    // empty list gives just "c".
                    val newValue = if (allCards.size != 0) allCards.joinToString(",") + "," + str else str
                    SecureStore.put(userId, "_storeCardNoBio", preferences().edit(), newValue)
                }
            }
        }
        fragment.onPaymentMethodSelected(identifier)
    }
}
