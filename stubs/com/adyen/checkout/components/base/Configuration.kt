// Stand-in for Adyen Checkout Android v4 (com.adyen.checkout.components.base.Configuration): the
// settings every component is built with.
package com.adyen.checkout.components.base

import java.util.Locale

open class Configuration(
    val shopperLocale: Locale = Locale.getDefault(),
    val environment: String = "test",
    val clientKey: String = ""
)
