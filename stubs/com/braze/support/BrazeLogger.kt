// Stand-in for Braze's logger (Braze Android SDK, not served): writes to android.util.Log.
package com.braze.support

import android.util.Log

object BrazeLogger {
    @JvmStatic
    fun getBrazeLogTag(cls: Class<*>): String = "Braze v-stand-in " + cls.simpleName

    @JvmStatic
    fun d(tag: String, message: String) { Log.d(tag, message) }

    @JvmStatic
    fun v(tag: String, message: String) { Log.v(tag, message) }

    @JvmStatic
    fun w(tag: String, message: String) { Log.w(tag, message) }
}
