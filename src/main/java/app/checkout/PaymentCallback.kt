package app.checkout

import com.app.tgtg.model.remote.item.response.Item

/** The screen hosting the payment sheet: continues a payment that must leave the app. */
interface PaymentCallback {
    fun onRedirect(item: Item, returnUrl: String)
}
