/*
 * Declares what a presenter can ask of the contact form screen. It can show or hide each section,
 * enable or lock inputs, and fill the topic, reason and receipt choices. It can also show pickers,
 * messages and dialogs, and read back the typed email and message. The interface extends
 * PresenterAware typed to ContactUsPresenter, so the screen and its presenter are paired only
 * through these two interfaces.
 */
package app.contactus.support

import android.net.Uri
import androidx.annotation.StringRes
import com.app.tgtg.model.remote.Order
import app.contactus.model.ContactUsEntryType
import app.contactus.model.Topic
import presenter.PresenterAware

interface ContactUsView : PresenterAware<ContactUsPresenter> {
    /**
     * Read and write, so the presenter can check whether the email inputs are shown and also
     * change it.
     */
    var emailFieldsVisible: Boolean

    fun setToolbarTitle(
        @StringRes titleRes: Int
    )

    fun setContactInfoSectionVisible(
        visible: Boolean
    )

    fun setReasonSectionVisible(
        visible: Boolean
    )

    fun setTopicSectionVisible(
        visible: Boolean
    )

    fun setMessageSectionVisible(
        visible: Boolean
    )

    fun setAttachmentSectionVisible(
        visible: Boolean
    )

    fun setAddAttachmentButtonVisible(
        visible: Boolean
    )

    fun setTopicSpinnerEnabled(
        enabled: Boolean
    )

    fun setAttachmentsEnabled(
        enabled: Boolean
    )

    fun setSubmitButtonEnabled(
        enabled: Boolean
    )

    fun setFormEnabled(
        enabled: Boolean
    )

    fun setFieldsEditable(
        editable: Boolean
    )

    fun showPicker(type: ContactUsView2.BottomSheetType)

    fun hideKeyboard()

    fun setShowLoading(isLoading: Boolean)

    fun showSuccessDialog()

    fun showToast(@StringRes messageRes: Int)

    fun showErrorMessage(@StringRes errorMessage: Int)

    fun clearAttachments()

    fun clearForm()

    fun clearEmailField()

    fun showAttachmentPreview(uri: Uri)

    /**
     * The current text of the email input, which the presenter can read whenever it needs it.
     */
    val enteredEmail: String

    val message: String

    fun setTopic(topic: Topic)

    fun setTopics(vararg topic: Topic)

    fun setReason(reason: ContactUsEntryType)

    fun setReasons(vararg reason: ContactUsEntryType)

    fun setReceipts(receipts: List<Order>)

    fun setReceipt(order: Order)

    /**
     * The result may be null, so callers must handle the case where there is no order to select
     * for the given flags.
     */
    fun getReceiptForSelection(
        isMystery: Boolean,
        isLast: Boolean
    ): Order?

    fun setReasonSpinnerTitle(@StringRes titleRes: Int)

    fun setTopicSpinnerTitle(@StringRes titleRes: Int)

    fun setHelperBoxTitle(@StringRes titleRes: Int)

    fun setHelperBoxDescription(@StringRes description: Int)

    /**
     * The section argument chooses which of the three SupportFormSection headers gets the title.
     */
    fun setSectionTitle(
        @StringRes titleRes: Int,
        section: SupportFormSection
    )

    fun setSpinnerPosition(position: Int)

    fun showRetryMessage()

    fun showSuccessMessage()

    fun showEmailError()

    fun showHelperBox()

    fun hideHelperBox()

    fun setEmailError(@StringRes message: Int)
}
