// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api): client, card
// tokenization and 3-D Secure. The stand-in never reaches Braintree: tokenizing and verifying
// answer with an error, so no card is ever charged.
package com.braintreepayments.api

import android.content.Context
import androidx.fragment.app.FragmentActivity
import java.io.IOException

open class BraintreeException(message: String?) : IOException(message)

class InvalidArgumentException(message: String?) : BraintreeException(message)

open class PaymentMethodNonce(val string: String, val isDefault: Boolean = false)

class CardNonce(string: String, val lastFour: String? = null) : PaymentMethodNonce(string)

class Card {
    var number: String? = null
    var expirationDate: String? = null
    var cvv: String? = null
}

class BraintreeClient(val context: Context, val authorization: String)

fun interface CardTokenizeCallback {
    fun onResult(cardNonce: CardNonce?, error: Exception?)
}

class CardClient(val braintreeClient: BraintreeClient) {
    fun tokenize(card: Card, callback: CardTokenizeCallback) {
        callback.onResult(null, BraintreeException("Card payments are not available"))
    }
}

class ThreeDSecureRequest {
    var nonce: String? = null
    var amount: String? = null
    var versionRequested: String? = VERSION_2

    companion object {
        const val VERSION_2 = "2"
    }
}

class ThreeDSecureResult(val tokenizedCard: CardNonce?)

fun interface ThreeDSecureResultCallback {
    fun onResult(threeDSecureResult: ThreeDSecureResult?, error: Exception?)
}

class ThreeDSecureClient(val braintreeClient: BraintreeClient) {
    fun performVerification(activity: FragmentActivity, request: ThreeDSecureRequest, callback: ThreeDSecureResultCallback) {
        if (request.nonce == null || request.amount == null) {
            callback.onResult(null, InvalidArgumentException("The ThreeDSecureRequest nonce and amount cannot be null"))
        } else {
            callback.onResult(null, BraintreeException("3-D Secure verification is not available"))
        }
    }

    fun continuePerformVerification(activity: FragmentActivity, request: ThreeDSecureRequest, result: ThreeDSecureResult, callback: ThreeDSecureResultCallback) {
        callback.onResult(null, BraintreeException("3-D Secure verification is not available"))
    }
}
