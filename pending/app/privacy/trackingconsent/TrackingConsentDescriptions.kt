// The part of the first commit's TrackingConsentDescriptions.kt that cannot compile (the rest is in
// src/main/java), moved here unchanged: Play services measurement flag internals (see the README).
package app.privacy.trackingconsent

import pd.s9_2
import yd.p0_2
import yd.s0_2
import yd.q0_2

object TrackingConsentDescriptions : p0_2 {

    override fun v(): Any {
        val longHolder: q0_2<Long> = s0_2.b_4
        // The result of a() is converted to Int and returned as Any to satisfy the overridden
        // signature.
        return s9_2.b.v().a().toInt()
    }
}
