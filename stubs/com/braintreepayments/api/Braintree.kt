// Stand-in for the Braintree Android SDK v4 (com.braintreepayments.api): client, card
// tokenization and 3-D Secure. The stand-in never reaches Braintree and never charges: a
// well-formed card (a number that passes the Luhn check, an expiry "month/year" not yet past, a
// 3-4 digit code; the Adyen card stand-in's checks) is tokenised into a test-mode nonce computed
// from it, malformed input answers with an error; 3-D Secure hands the nonce back verified. The app
// sends the nonce to its own back end, whose stand-in answers unpaid unless a test sets
// state.paymentsSucceed.
package com.braintreepayments.api

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.adyen.checkout.card.cardWellFormed
import com.adyen.checkout.card.codeWellFormed
import java.io.IOException
import java.util.UUID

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
    /** A well-formed [card] gets "tokencc_test_<hash of number and expiry>_<last four>". */
    fun tokenize(card: Card, callback: CardTokenizeCallback) {
        val number = card.number.orEmpty().replace(" ", "")
        val expiry = Regex("(\\d{1,2})/(\\d{2}|\\d{4})").matchEntire(card.expirationDate.orEmpty().trim())?.groupValues
        val year = expiry?.get(2)?.toInt()?.let { if (it < 100) 2000 + it else it } ?: 0
        if (expiry != null && cardWellFormed(number, expiry[1].toInt(), year) && codeWellFormed(card.cvv.orEmpty())) {
            val hash = UUID.nameUUIDFromBytes("$number|${expiry[1].toInt()}/$year".toByteArray()).toString().take(8)
            callback.onResult(CardNonce("tokencc_test_${hash}_${number.takeLast(4)}", number.takeLast(4)), null)
        } else {
            callback.onResult(null, BraintreeException("Card payments are not available"))
        }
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
            callback.onResult(ThreeDSecureResult(CardNonce(request.nonce!!)), null)
        }
    }

    fun continuePerformVerification(activity: FragmentActivity, request: ThreeDSecureRequest, result: ThreeDSecureResult, callback: ThreeDSecureResultCallback) {
        callback.onResult(result, null)
    }
}
