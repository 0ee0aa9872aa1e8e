// Stand-ins for Braze's in-app message views (Braze Android UI, not served): plain views found by
// the ids of the com_braze_inappmessage_* layouts.
package com.braze.ui.inappmessage.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.appboy.ui.R
import com.braze.enums.inappmessage.TextAlign
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.InAppMessageModal
import com.braze.models.inappmessage.MessageButton

abstract class InAppMessageBaseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    companion object {
        /** The message's image address, when it has one. */
        @JvmStatic
        fun getAppropriateImageUrl(inAppMessage: IInAppMessage): String? = inAppMessage.imageUrl
    }
}

/** Full-screen and modal messages: image, header, text, buttons, close button and frame. */
abstract class InAppMessageImmersiveBaseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    InAppMessageBaseView(context, attrs) {

    abstract val frameView: View
    abstract val messageBackgroundObject: View
    abstract val messageImageView: ImageView?
    abstract val messageCloseButtonView: View
    protected abstract val headerTextView: TextView
    protected abstract val messageTextView: TextView
    protected abstract val buttonLayout: LinearLayout

    fun setMessageBackgroundColor(color: Int) = messageBackgroundObject.setBackgroundColor(color)

    fun setFrameColor(color: Int?) = frameView.setBackgroundColor(color ?: Color.TRANSPARENT)

    fun setMessageCloseButtonColor(color: Int) {
        (messageCloseButtonView as? ImageView)?.setColorFilter(color)
    }

    fun setMessage(text: String?) {
        messageTextView.text = text
    }

    fun setMessageTextColor(color: Int) = messageTextView.setTextColor(color)

    fun setMessageHeaderText(text: String?) {
        headerTextView.text = text
        headerTextView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setMessageHeaderTextColor(color: Int) = headerTextView.setTextColor(color)

    fun setMessageHeaderTextAlignment(align: TextAlign) {
        headerTextView.gravity = gravityOf(align)
    }

    fun setMessageTextAlign(align: TextAlign) {
        messageTextView.gravity = gravityOf(align)
    }

    fun setMessageButtons(buttons: List<MessageButton>) {
        buttonLayout.removeAllViews()
        buttons.forEach { button ->
            buttonLayout.addView(Button(context).apply {
                text = button.text
                setTextColor(button.textColor)
                setBackgroundColor(button.backgroundColor)
            }, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        buttonLayout.visibility = if (buttons.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Without a downloaded image the text moves up to the top. */
    fun resetMessageMargins(imageDownloadSuccessful: Boolean) {
        messageImageView?.visibility = if (imageDownloadSuccessful) View.VISIBLE else View.GONE
    }

    /** Widens the close button's touch area to at least 48dp. */
    fun setLargerCloseButtonClickArea(closeButton: View?) {
        val min = (48 * resources.displayMetrics.density).toInt()
        closeButton?.minimumWidth = min
        closeButton?.minimumHeight = min
    }

    /** Lets keyboard focus move across the buttons, then to the close button. */
    fun setupDirectionalNavigation(buttonCount: Int) {
        for (i in 0 until buttonLayout.childCount) buttonLayout.getChildAt(i).isFocusable = true
        messageCloseButtonView.isFocusable = true
        if (buttonCount > 0) buttonLayout.getChildAt(0)?.requestFocus() else messageCloseButtonView.requestFocus()
    }

    private fun gravityOf(align: TextAlign) = when (align) {
        TextAlign.START -> Gravity.START
        TextAlign.CENTER -> Gravity.CENTER_HORIZONTAL
        TextAlign.END -> Gravity.END
    }
}

class InAppMessageFullView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    InAppMessageImmersiveBaseView(context, attrs) {

    override val frameView: View get() = findViewById<View>(R.id.com_braze_inappmessage_full_frame)
    override val messageBackgroundObject: View get() = findViewById<View>(R.id.com_braze_inappmessage_full_all_content_parent)
    override val messageImageView: ImageView? get() = findViewById<ImageView>(R.id.com_braze_inappmessage_full_imageview)
    override val messageCloseButtonView: View get() = findViewById<View>(R.id.com_braze_inappmessage_full_close_button)
    override val headerTextView: TextView get() = findViewById<TextView>(R.id.com_braze_inappmessage_full_header_text)
    override val messageTextView: TextView get() = findViewById<TextView>(R.id.com_braze_inappmessage_full_message)
    override val buttonLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.com_braze_inappmessage_full_button_layout)

    /** The part of the message that opens it when clicked: its content area. */
    val messageClickableView: View? get() = messageBackgroundObject

    /** The graphic style shows only the image: the texts are hidden. */
    fun createAppropriateViews(activity: android.app.Activity, inAppMessage: IInAppMessage, isGraphic: Boolean) {
        if (isGraphic) {
            headerTextView.visibility = View.GONE
            messageTextView.visibility = View.GONE
        }
    }

    /** The longer and shorter side of the screen, for a tablet's fixed-orientation message. */
    val longEdge: Int get() = maxOf(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
    val shortEdge: Int get() = minOf(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
}

class InAppMessageModalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    InAppMessageImmersiveBaseView(context, attrs) {

    override val frameView: View get() = findViewById<View>(R.id.com_braze_inappmessage_modal_frame)
    override val messageBackgroundObject: View get() = findViewById<View>(R.id.com_braze_inappmessage_modal_container)
    override val messageImageView: ImageView? get() = findViewById<ImageView>(R.id.com_braze_inappmessage_modal_imageview)
    override val messageCloseButtonView: View get() = findViewById<View>(R.id.com_braze_inappmessage_modal_close_button)
    override val headerTextView: TextView get() = findViewById<TextView>(R.id.com_braze_inappmessage_modal_header_text)
    override val messageTextView: TextView get() = findViewById<TextView>(R.id.com_braze_inappmessage_modal_message)
    override val buttonLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.com_braze_inappmessage_modal_button_layout)
    private val iconView: TextView get() = findViewById<TextView>(R.id.com_braze_inappmessage_modal_icon)

    /** The graphic style shows only the image: the texts are hidden. */
    fun applyInAppMessageParameters(context: Context, inAppMessage: InAppMessageModal) {
        if (inAppMessage.imageStyle == com.braze.enums.inappmessage.ImageStyle.GRAPHIC) {
            headerTextView.visibility = View.GONE
            messageTextView.visibility = View.GONE
        }
    }

    /** The icon is a text glyph on a coloured background; none hides it. */
    fun setMessageIcon(icon: String?, iconColor: Int, iconBackgroundColor: Int) {
        iconView.text = icon
        iconView.setTextColor(iconColor)
        iconView.setBackgroundColor(iconBackgroundColor)
        iconView.visibility = if (icon.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

/** The image of a message; it can be held to half its parent's height or to an aspect ratio. */
class InAppMessageImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.appcompat.widget.AppCompatImageView(context, attrs) {

    private var halfParentHeight = false
    private var aspectRatio = -1f

    fun setToHalfParentHeight(value: Boolean) {
        halfParentHeight = value
        requestLayout()
    }

    fun setAspectRatio(ratio: Float) {
        aspectRatio = ratio
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        when {
            aspectRatio > 0f -> setMeasuredDimension(width, (width / aspectRatio).toInt())
            halfParentHeight && parent is View -> setMeasuredDimension(width, (parent as View).height / 2)
        }
    }
}

/** A message given as an HTML page, shown in a web view. */
class InAppMessageHtmlFullView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    InAppMessageBaseView(context, attrs) {

    val messageWebView: android.webkit.WebView
        get() = findViewById<android.webkit.WebView>(R.id.com_braze_inappmessage_html_webview)

    /** Loads the page, with its assets directory as the base address. */
    @android.annotation.SuppressLint("SetJavaScriptEnabled")
    fun setWebViewContent(html: String?, assetDirectoryUrl: String?) {
        messageWebView.settings.javaScriptEnabled = true
        messageWebView.loadDataWithBaseURL(assetDirectoryUrl?.let { "file://$it/" }, html ?: "", "text/html", "utf-8", null)
    }

    fun setInAppMessageWebViewClient(client: android.webkit.WebViewClient) {
        messageWebView.webViewClient = client
    }
}
