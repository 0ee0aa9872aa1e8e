/*
 * Handles the result of the biometric prompt shown before a saved-card payment. Pressing the
 * prompt's negative button falls back to paying without biometrics, and any other error only
 * resets the fragment's loading state. On success it collects the checkout reference, a start
 * timestamp, the card's key pair from the cipher key store and the payment method type. It then
 * launches PaymentTokenizeTask in the view model's scope with those values.
 */
package app.callbacks2

import androidx.biometric.BiometricPrompt
import androidx.lifecycle.viewModelScope
import app.viewmodel.PaymentTokenizeTask
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.app.tgtg.model.remote.payment.PaymentMethods
import java.security.KeyPair
import java.security.PrivateKey
import java.security.UnrecoverableKeyException
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class BiometricAuthCallback(private val fragment: AdyenPaymentFragment, private val paymentMethods: PaymentMethods) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            fragment.paymentViewModel.startPaymentWithoutBiometrics(paymentMethods)
        } else {
            fragment.setLoading()
        }
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        fragment.apply {
            showLoader()
            paymentViewModel.run {
                val checkoutReference = requireCheckoutData().paymentReference()
                val startTime = timestamp
                val keyStoreHolder = cipherKeyStore()
                // The card identifier is the key store alias for both the private key and the
                // certificate, so it must be non-null here or `!!` throws.
                val cardIdentifier = paymentMethods.cardIdentifier!!
                // Pairs the stored private key with the certificate's public key for this card
                val keyPair: KeyPair? = try {
                    // A missing key or certificate gives a null key pair, and so does an
                    // UnrecoverableKeyException, so PaymentTokenizeTask must accept null.
                    val privateKey = keyStoreHolder.keyStore.getKey(cardIdentifier, null) as PrivateKey?
                    val publicKey = keyStoreHolder.keyStore.getCertificate(cardIdentifier)?.publicKey
                    if (privateKey != null && publicKey != null) KeyPair(publicKey, privateKey) else null
                } catch (e: UnrecoverableKeyException) {
                    null
                }
                // The type comes from parsing the stored Adyen JSON payload, and both the payload
                // and its type must be present or this line throws.
                val type = PaymentMethod.SERIALIZER.deserialize(JSONObject(paymentMethods.adyenPayload!!)).type!!
                viewModelScope.launch(block = PaymentTokenizeTask(this, paymentMethods, keyPair, type, checkoutReference, startTime))
            }
        }
    }
}
