package app.braze.inapp

import android.content.Context
import android.view.View
import com.appboy.ui.R
import com.braze.models.inappmessage.InAppMessageFull
import com.braze.ui.inappmessage.views.InAppMessageFullView

/**
 * Posted once a full-screen message is laid out: limits its scrolling text to the room the image
 * and the buttons leave in the content, so the buttons always stay on screen.
 */
class ScrollViewHeightAdjuster(
    private val contentParent: View?,
    private val messageView: InAppMessageFullView,
    private val inAppMessage: InAppMessageFull,
    private val context: Context,
    private val scrollView: View
) : Runnable {

    override fun run() {
        val parent = contentParent ?: return
        var available = parent.height
        messageView.messageImageView?.takeIf { it.visibility == View.VISIBLE }?.let { available -= it.height }
        if (inAppMessage.messageButtons.isNotEmpty()) {
            messageView.findViewById<View>(R.id.com_braze_inappmessage_full_button_layout)?.let { available -= it.height }
        }
        if (available > 0 && scrollView.height > available) {
            val params = scrollView.layoutParams
            params.height = available
            scrollView.layoutParams = params
        }
    }
}
