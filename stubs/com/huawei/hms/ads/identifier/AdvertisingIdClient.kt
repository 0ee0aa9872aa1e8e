// Stand-in for Huawei HMS's advertising-id client (not served): there is no HMS runtime, so no
// advertising id is known and ad tracking counts as limited.
package com.huawei.hms.ads.identifier

import android.content.Context

object AdvertisingIdClient {
    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info = Info(null, true)
}
