// Stand-in for the Appboy (Braze) SDK entry point (Braze Android SDK, not served). It sends and receives
// nothing; its internal steps only record what they were given.
package com.appboy

import android.app.Activity
import com.appboy.events.IValueCallback
import bo.app.u1_2

/**
 * Each companion step only records its call on these fields: it keeps the last event or activity,
 * counts flushes and refreshes, or stores attributes, strings and callbacks.
 */
class Appboy {
    var lastEvent: u1_2? = null
    var sessionActivity: Activity? = null
    var flushes = 0
    var requestedRefreshes = 0
    val customAttributes = mutableMapOf<String, String>()
    val receivedStrings = mutableListOf<String>()
    val valueCallbacks = mutableListOf<IValueCallback<*>>()
    var closedSessionActivity: Activity? = null

    companion object {
        @JvmStatic
        fun B(target: Appboy, event: u1_2) { target.lastEvent = event }

        @JvmStatic
        fun D(target: Appboy, activity: Activity) { target.sessionActivity = activity }

        @JvmStatic
        fun d(target: Appboy) { target.flushes++ }

        @JvmStatic
        fun x(target: Appboy) { target.requestedRefreshes++ }

        @JvmStatic
        fun w(target: Appboy) { target.flushes++ }

        @JvmStatic
        fun K(target: Appboy, key: String, value: String) { target.customAttributes[key] = value }

        @JvmStatic
        fun q(target: Appboy, value: String) { target.receivedStrings.add(value) }

        @JvmStatic
        fun M(target: Appboy, callback: IValueCallback<*>) { target.valueCallbacks.add(callback) }

        @JvmStatic
        fun I(target: Appboy, activity: Activity) { target.closedSessionActivity = activity }
    }
}
