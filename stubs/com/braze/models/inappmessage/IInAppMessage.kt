// Stand-in for Braze's in-app message model interface (Braze Android SDK, not served). No message
// ever arrives here: the stand-in SDK receives none; tests may build one.
package com.braze.models.inappmessage

interface IInAppMessage {
    val message: String?
    val backgroundColor: Int
    val messageTextColor: Int
    val icon: String?
    val iconColor: Int
    val iconBackgroundColor: Int
    /** The image to show, when the message has one. */
    val imageUrl: String?
}

/** The plain fields every message kind carries. */
abstract class InAppMessageBase : IInAppMessage {
    override var message: String? = null
    override var backgroundColor: Int = 0xFFFFFFFF.toInt()
    override var messageTextColor: Int = 0xFF333333.toInt()
    override var icon: String? = null
    override var iconColor: Int = 0xFF333333.toInt()
    override var iconBackgroundColor: Int = 0
    override var imageUrl: String? = null
}
