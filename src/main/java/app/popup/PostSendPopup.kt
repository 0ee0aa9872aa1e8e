package app.popup

import android.app.Activity
import app.contactus.support.ContactUsView2
import com.app.tgtg.R

/**
 * The popup after a support message: asks to confirm the email address the answer goes to
 * (CONFIRM_EMAIL) or tells the outcome (message sent, thanks for the input, refunded). [onConfirm]
 * runs when the user goes to confirm the email, [onDismiss] when the popup closes any other way.
 */
class PostSendPopup(private val activity: Activity) {
    var onConfirm: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    /** With [singleButton] the popup only informs and has one OK button, which also dismisses. */
    fun show(type: ContactUsView2.BottomSheetType, singleButton: Boolean) {
        val (title, description) = when (type) {
            ContactUsView2.BottomSheetType.CONFIRM_EMAIL ->
                R.string.post_send_popup_confirm_email_title to R.string.post_send_popup_confirm_email_description
            ContactUsView2.BottomSheetType.EMAIL_CONFIRMED ->
                R.string.post_send_popup_email_confirmed_title to R.string.post_send_popup_email_confirmed_description
            ContactUsView2.BottomSheetType.THANKS_FOR_INPUT ->
                R.string.post_send_popup_thanks_title to R.string.post_send_popup_thanks_description
            ContactUsView2.BottomSheetType.REFUNDED ->
                R.string.post_send_popup_refunded_title to R.string.post_send_popup_refunded_description
        }
        val builder = ConfirmPopupBuilder(activity)
            .setTitle(title)
            .setDescription(description)
        if (singleButton) {
            builder.setPositiveText(R.string.post_send_popup_ok)
        } else {
            builder.setPositiveText(R.string.post_send_popup_confirm_email_positive)
            builder.setPositiveAction { onConfirm?.invoke() }
            builder.setNegativeText(R.string.post_send_popup_confirm_email_negative)
        }
        builder.setDismissListener { onDismiss?.invoke() }
        builder.show()
    }
}
