// Stand-in for Braze's full-screen and modal message models (Braze Android SDK, not served).
package com.braze.models.inappmessage

import com.braze.enums.inappmessage.ImageStyle
import com.braze.enums.inappmessage.Orientation
import com.braze.enums.inappmessage.TextAlign

/** A message with a header, buttons and a frame around it. */
abstract class InAppMessageImmersiveBase : InAppMessageBase(), IInAppMessageImmersive {
    var header: String? = null
    var headerTextColor: Int = 0xFF333333.toInt()
    var headerTextAlign: TextAlign = TextAlign.CENTER
    var messageTextAlign: TextAlign = TextAlign.CENTER
    var closeButtonColor: Int = 0xFF9B9B9B.toInt()
    var frameColor: Int = 0x99333333.toInt()
    var imageStyle: ImageStyle = ImageStyle.TOP
    var orientation: Orientation? = Orientation.ANY
    override var messageButtons: List<MessageButton> = emptyList()
    /** Whether the message's image was fetched (the stand-in fetches nothing ahead). */
    var imageDownloadSuccessful: Boolean = false
}

class InAppMessageFull : InAppMessageImmersiveBase()

class InAppMessageModal : InAppMessageImmersiveBase()

/** A message given as an HTML page, with its assets in a local directory. */
class InAppMessageHtmlFull : InAppMessageBase() {
    var localAssetsDirectoryUrl: String? = null
}

/** A button of a message. */
class MessageButton(
    var text: String? = null,
    var backgroundColor: Int = 0xFF1B8A74.toInt(),
    var textColor: Int = 0xFFFFFFFF.toInt()
)
