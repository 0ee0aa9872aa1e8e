/*
 * Declares the events that the contact form screen reports to its presenter: the view being
 * created and detached, each field edit, topic, reason, receipt and spinner choices, button
 * clicks, and the user's answers after sending. The listener classes in this package call these
 * methods through the fragment's presenter. ContactUsView is typed against this interface.
 */
package app.contactus.support

import com.app.tgtg.model.remote.Order
import app.contactus.model.ContactUsEntryType
import app.contactus.model.Topic

interface ContactUsPresenter {
    fun onViewCreated()

    fun onViewDetached()

    fun onTopicSelected(
        topic: Topic
    )

    fun onEmailRequiredChanged(
        required: Boolean
    )

    fun onEmailChanged(
        email: String
    )

    fun onMessageChanged(
        message: String
    )

    fun onReceiptSelected(
        receipt: Order
    )

    fun onReasonSelected(
        reason: ContactUsEntryType
    )

    fun onSpinnerPositionSelected(
        position: Int
    )

    fun onAttachClicked()

    fun onSubmitClicked()

    fun onEmailButtonClicked()

    fun onHelpRequested()

    fun onRetryClicked()

    /** The user confirmed the email shown after sending. */
    fun onEmailConfirmed()

    fun onPostSendDismissed()
}
