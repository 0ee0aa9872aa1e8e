package app.contactus.support

import android.net.Uri
import app.contactus.model.ContactUsEntryType
import app.contactus.model.Topic
import app.gateway.local.AppConfig
import app.support.isInvalidEmail
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The contact form: pick a reason (and for an order problem, the order and the topic), write a
 * message, optionally add up to [MAX_ATTACHMENTS] photos, then send a support ticket. A ticket
 * answered with a refund offer opens the refund screen; otherwise a result sheet shows and closes
 * the form.
 *
 * ContactUsView2 wires its views to presenter calls under other names, so each method here is
 * written for the view event that reaches it (see the comment on each).
 */
class ContactUsPresenterImpl(
    private val view: ContactUsView,
    private val repository: SupportRepository,
    private val navigator: SupportResultListener,
    private val scope: CoroutineScope,
    private var reason: ContactUsEntryType = ContactUsEntryType.NO_SELECTION,
    private var receipt: Order? = null
) : ContactUsPresenter {

    private var topic: Topic = Topic.NO_SELECTION
    private var email: String = ""
    private var message: String = ""
    private var orders: List<Order> = emptyList()
    private val attachments = mutableListOf<Uri>()
    private var job: Job? = null

    init {
        view.setPresenter(this)
    }

    override fun onViewCreated() {
        view.setToolbarTitle(R.string.contact_us_toolbar_title)
        view.setReasonSpinnerTitle(R.string.contact_us_reason_title)
        view.setTopicSpinnerTitle(R.string.contact_us_topic_title)
        view.setHelperBoxTitle(R.string.contact_us_helper_title)
        view.setHelperBoxDescription(R.string.contact_us_helper_description)
        view.setReasons(*ContactUsEntryType.values())
        view.setTopics(*Topic.values())
        view.setReason(reason)
        view.setTopic(topic)
        val knownEmail = AppConfig.instance.userData.email
        view.emailFieldsVisible = knownEmail.isNullOrEmpty()
        loadOrders()
    }

    private fun loadOrders() {
        // clearForm shows the loading popup, clearAttachments hides it.
        view.clearForm()
        job = scope.launch {
            try {
                orders = repository.getOrders()
                view.setReceipts(orders)
                receipt?.let { view.setReceipt(it) }
            } catch (e: Exception) {
                repository.reportError(e)
                view.showRetryMessage()
            } finally {
                view.clearAttachments()
                updateForm()
            }
        }
    }

    private fun updateForm() {
        val chosen = reason != ContactUsEntryType.NO_SELECTION
        val needsOrder = reason.needsOrder && orders.isNotEmpty()
        // Shows the order row; when none is chosen yet it picks the first order.
        view.getReceiptForSelection(needsOrder, false)?.let { if (receipt == null) receipt = it }
        view.setTopicSectionVisible(reason == ContactUsEntryType.BAD_ORDER_EXPERIENCE)
        view.setMessageSectionVisible(chosen)
        view.setAttachmentSectionVisible(chosen)
        view.setAddAttachmentButtonVisible(chosen && attachments.size < MAX_ATTACHMENTS)
        view.setFormEnabled(chosen)
        if (chosen) view.hideHelperBox() else view.showHelperBox()
    }

    override fun onViewDetached() {
        job?.cancel()
    }

    override fun onTopicSelected(topic: Topic) {
        this.topic = topic
        view.setTopic(topic)
        view.hideKeyboard()
        updateForm()
    }

    override fun onReasonSelected(reason: ContactUsEntryType) {
        this.reason = reason
        view.setReason(reason)
        view.hideKeyboard()
        updateForm()
    }

    override fun onReceiptSelected(receipt: Order) {
        this.receipt = receipt
        view.setReceipt(receipt)
        view.hideKeyboard()
    }

    /** The reason row was tapped: the reason list opens. */
    override fun onHelpRequested() {
        view.setSectionTitle(R.string.contact_us_reason_title, SupportFormSection.REASON)
    }

    /** The topic row was tapped: the topic list opens. */
    override fun onSubmitClicked() {
        view.setSectionTitle(R.string.contact_us_topic_title, SupportFormSection.TOPIC)
    }

    /** The order row was tapped: the order list opens. */
    override fun onEmailButtonClicked() {
        if (orders.isNotEmpty()) view.setSectionTitle(R.string.contact_us_order_title, SupportFormSection.ORDER)
    }

    /** Text of the email field. */
    override fun onMessageChanged(message: String) {
        email = message
        view.clearEmailField()
    }

    /** Text of the message field. */
    override fun onEmailChanged(email: String) {
        message = email
        if (message.isNotBlank()) view.setTopicSpinnerEnabled(false)
    }

    /** A photo preview was tapped: that photo is removed. */
    override fun onSpinnerPositionSelected(position: Int) {
        if (position in attachments.indices) {
            attachments.removeAt(position)
            view.showErrorMessage(position)
            updateForm()
        }
    }

    override fun onAttachClicked() {
        navigator.openImagePicker()
    }

    fun onImagePicked(uri: Uri) {
        if (attachments.size >= MAX_ATTACHMENTS) return
        attachments.add(uri)
        view.showAttachmentPreview(uri)
        updateForm()
    }

    /**
     * false: the send button was tapped; a food-quality complaint without a photo first asks for
     * one. true: send as it is (the "send without photo" answer).
     */
    override fun onEmailRequiredChanged(required: Boolean) {
        if (!required && reason == ContactUsEntryType.BAD_ORDER_EXPERIENCE && topic == Topic.FOOD_QUALITY && attachments.isEmpty()) {
            view.showRetryMessage()
            return
        }
        submit()
    }

    private fun submit() {
        if (reason == ContactUsEntryType.NO_SELECTION) {
            view.showToast(R.string.contact_us_error_no_reason)
            return
        }
        if (reason == ContactUsEntryType.BAD_ORDER_EXPERIENCE && topic == Topic.NO_SELECTION) {
            view.showToast(R.string.contact_us_error_no_topic)
            return
        }
        if (view.emailFieldsVisible && email.isInvalidEmail) {
            view.setEmailError(R.string.contact_us_error_email)
            return
        }
        if (message.isBlank()) {
            // Shows the message error and scrolls to it.
            view.setTopicSpinnerEnabled(true)
            return
        }
        view.setFormEnabled(false)
        view.clearForm()
        job = scope.launch {
            try {
                val fileIds = if (attachments.isEmpty()) null
                else repository.uploadPictures(repository.buildPictureParts(attachments)).fileIds
                val request = ConsumerSupportRequest(
                    orderId = if (reason.needsOrder) receipt?.orderId else null,
                    topic = if (topic == Topic.NO_SELECTION || reason != ContactUsEntryType.BAD_ORDER_EXPERIENCE) reason.name else topic.name,
                    message = message,
                    fileIds = fileIds,
                    email = if (view.emailFieldsVisible) email else null
                )
                val response = repository.submitConsumerSupport(request)
                view.clearAttachments()
                when {
                    response.refundingUuid != null -> navigator.openRefundScreen(response)
                    !AppConfig.instance.settings.isUserEmailVerified -> view.showPicker(ContactUsView2.BottomSheetType.CONFIRM_EMAIL)
                    else -> view.showPicker(ContactUsView2.BottomSheetType.THANKS_FOR_INPUT)
                }
            } catch (e: Exception) {
                repository.reportError(e)
                view.clearAttachments()
                view.setFormEnabled(true)
                view.showToast(R.string.generic_err_undefined_error)
            }
        }
    }

    override fun onRetryClicked() {
        loadOrders()
    }

    /** The user wants to check the email the answer goes to. */
    override fun onEmailConfirmed() {
        navigator.openEditEmailScreen()
    }

    override fun onPostSendDismissed() {
        navigator.finishWithResult()
    }

    companion object {
        const val MAX_ATTACHMENTS = 3
    }
}
