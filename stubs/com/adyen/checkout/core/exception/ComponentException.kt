// Stand-in for Adyen Checkout Android v4 (com.adyen.checkout.core.exception.ComponentException).
package com.adyen.checkout.core.exception

open class ComponentException @JvmOverloads constructor(message: String, cause: Throwable? = null) :
    RuntimeException(message, cause)
