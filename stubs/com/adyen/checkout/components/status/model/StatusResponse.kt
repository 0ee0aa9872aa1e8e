// Stand-in for Adyen's payment status answer (Adyen Checkout SDK, not served).
package com.adyen.checkout.components.status.model

/** The state of a pending payment as the provider reports it, e.g. "pending" or "received". */
class StatusResponse(val resultCode: String? = null, val payload: String? = null)
