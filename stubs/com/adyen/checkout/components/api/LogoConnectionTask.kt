// Stand-in for Adyen Checkout v4's logo download task (not served): its c step hands the loaded logo on.
package com.adyen.checkout.components.api

import android.graphics.drawable.BitmapDrawable

class LogoConnectionTask(private val onLogo: (BitmapDrawable) -> Unit = {}) {
    var logo: BitmapDrawable? = null

    companion object {
        @JvmStatic
        fun c(target: LogoConnectionTask, logo: BitmapDrawable) {
            target.logo = logo
            target.onLogo(logo)
        }
    }
}
