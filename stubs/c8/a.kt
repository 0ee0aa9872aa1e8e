// Stand-in for the Braze in-app message manager (Braze Android SDK, package c8, not served): c() keeps
// the message to display; the stand-in draws nothing.
package c8

import com.braze.models.inappmessage.IInAppMessage

class a {
    var displayed: IInAppMessage? = null

    fun c(message: IInAppMessage, isCarryOver: Boolean) { displayed = message }

    companion object {
        private val instance = a()

        @JvmStatic
        fun e(): a = instance
    }
}
