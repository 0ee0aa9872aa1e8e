// Stand-in for Adyen Checkout Android v4 (Amount): currency code and value in minor units.
package com.adyen.checkout.components.model.payments

import com.adyen.checkout.core.model.ModelObject

class Amount : ModelObject() {
    var currency: String? = null
    var value: Int = 0
}
