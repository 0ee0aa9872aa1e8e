/*
 * A ConstraintLayout form view for a support request, driven by a ContactUsPresenter through the
 * ContactUsView methods it overrides. The presenter feeds topics, reasons and receipts into three
 * stored adapters. setSectionTitle later shows one of them in a single shared BottomSheetDialog,
 * so each setter must run before its section's sheet is opened. Attachment previews are inserted
 * into llAttachments and removed by child index. A LoadingPopup is created lazily, shown on attach
 * or by clearForm, and hidden by clearAttachments. The presenter is lateinit and must be set
 * before any click that calls back into it.
 */
package app.contactus.support

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import androidx.core.content.ContextCompat
import app.common.IdProvider
import app.contactus.model.ContactUsEntryType
import app.contactus.model.Topic
import app.discover2.DiscoverClickListener
import app.popup.ConfirmPopupBuilder
import app.popup.ItemSpacingDecoration
import app.popup.LoadingPopup
import app.popup.PostSendPopup
import app.support.dpToPx
import app.support.TimeUtil.formatDateTimeWithYear
import app.support.loadCircleImage
import app.support.logNonFatal
import app.support.addTextWatcher
import app.support.setOnClick
import app.support.setVisible
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.model.remote.Order
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.ParseException
import kotlinx.android.synthetic.main.contact_us_attachment_view.view.*
import kotlinx.android.synthetic.main.contact_us_bottom_sheet.view.*
import kotlinx.android.synthetic.main.contact_us_receipt_item.view.*
import kotlinx.android.synthetic.main.contact_us_text_item.view.*
import kotlinx.android.synthetic.main.contact_us_view.view.*

@SuppressLint("ViewConstructor")
class ContactUsView2(context: Context) : ConstraintLayout(context), ContactUsView {

    // One dialog is reused for every section sheet; setSectionTitle swaps its content each time it
    // opens.
    private val bottomSheetDialog: BottomSheetDialog
    // Created on first use and then shared, so callbacks set on it by earlier showPicker calls
    // stay attached.
    val postSendPopup by lazy { PostSendPopup(context as Activity) }
    // Starts true, so the loading popup appears on the first attach unless the presenter turns it
    // off before then; it is read only in onAttachedToWindow.
    private var showLoading = true
    // The cast throws unless the view is built inside a ContactUsActivity.
    val activity: BaseActivity = context as ContactUsActivity
    private var progressDialog: LoadingPopup? = null

    // The JVM name stops this property's generated setter from clashing with the overridden
    // setPresenter function, which has the same signature.
    @set:JvmName("assignPresenter")
    lateinit var presenter: ContactUsPresenter
    // The three adapters stay null until setReasons, setTopics or setReceipts runs; a null adapter
    // gives an empty sheet.
    private var reasonAdapter: ReasonAdapter<ContactUsEntryType>? = null
    private var topicAdapter: ReasonAdapter<Topic>? = null
    private var receiptAdapter: ReceiptAdapter? = null
    // Holds dispose for the ORDER sheet's margin subscription; it is invoked on dismiss and before
    // a new sheet is built.
    private var disposeOrderSheet: (() -> Unit)? = null

    init {
        bottomSheetDialog = BottomSheetDialog(context, 0)
        // Cancelling or dismissing the sheet in any way releases the ORDER sheet subscription.
        bottomSheetDialog.setOnDismissListener { disposeOrderSheet?.invoke() }
        // This must come before the listener setup below, because the synthetic view accessors
        // look up children of this layout.
        inflate(activity, R.layout.contact_us_view, this)

        tvSelectedTopic.setOnClick(SubmitClickListener(this))
        llSelectedReceipt.setOnClick(EmailButtonClickListener(this))
        ivPickImage.setOnClick(AttachClickListener(this))
        btnSubmit.setOnClick(EmailToggleOffListener(this))
        ivToolbarBack.setOnClick(BackPressListener(this))
        addTextWatcher(etEmail, MessageTextListener(this))
        addTextWatcher(etMessage, EmailTextListener(this))
    }

    // Shows tvMessageError when enabled and scrolls the scroller so it comes into view; when
    // disabled it only hides the error.
    override fun setTopicSpinnerEnabled(enabled: Boolean) {
        tvMessageError.visibility = if (enabled) View.VISIBLE else View.GONE
        if (enabled) {
            scroller.requestChildFocus(tvMessageError, tvMessageError)
        }
    }

    // Keeps a typed reference to the item view, so binding can reach its children without casting
    // itemView.
    private inner class TextItemViewHolder<T : IdProvider<Int>>(val textItem: TextItemView<T>) : RecyclerView.ViewHolder(textItem)

    private inner class ReceiptItemViewHolder(val receiptItem: ReceiptItemView) : RecyclerView.ViewHolder(receiptItem)

    // Each row inflates the text item layout through the outer activity; the type parameter only
    // matches the adapter's item type.
    private inner class TextItemView<T : IdProvider<Int>>(context: Context) : ConstraintLayout(context) {

        init {
            inflate(activity, R.layout.contact_us_text_item, this)
        }
    }

    // The one-argument constructor is used by ReceiptAdapter, which binds later. The two-argument
    // one binds at once and is not clickable, for the selected-receipt slot.
    private inner class ReceiptItemView : ConstraintLayout {

        constructor(context: Context) : super(context) {
            inflate(activity, R.layout.contact_us_receipt_item, this)
        }

        constructor(context: Context, order: Order) : super(context) {
            inflate(activity, R.layout.contact_us_receipt_item, this)
            bindReceipt(order, false)
        }

        /**
         * Loads the logo only when the order has one. If the purchase time fails to parse, the
         * date field shows the raw string and the error is logged. A click listener is attached
         * only when clickable is true.
         */
        fun bindReceipt(order: Order, clickable: Boolean) {
            order.storeLogo?.let {
                val currentUrl = it.currentUrl
                loadCircleImage(activity, currentUrl, ivLogo)
            }
            tvStoreName.text = order.storeNameAndBranch
            try {
                tvOrderDate.text = formatDateTimeWithYear(context, order.timeOfPurchase)
            } catch (e: ParseException) {
                tvOrderDate.text = order.timeOfPurchase
                logNonFatal(e)
            }
            if (clickable) {
                setOnClickListener(ReceiptClickListener(this@ContactUsView2, order))
            }
        }
    }

    // Shows all items except the first. For example, items [NO_SELECTION, A, B] give two rows,
    // bound to A and B.
    private inner class ReasonAdapter<T : IdProvider<Int>>(val context: Context, vararg val items: T) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                TextItemViewHolder(TextItemView<T>(context))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Every holder comes from onCreateViewHolder, so the unchecked cast holds.
            val textHolder = holder as TextItemViewHolder<T>
            // The first item is not listed
            val item = items[position + 1]
            val itemView = textHolder.textItem
            itemView.tvText.setText(item.get())
            // The row is grayed when its string resource is contact_us_no_selection.
            setSelectedTextColor(itemView.tvText, item.get() == R.string.contact_us_no_selection)
            itemView.setOnClickListener(DiscoverClickListener(item, this@ContactUsView2, 1))
        }

        /**
         * One less than the item count, matching the position + 1 offset in onBindViewHolder; the
         * adapter needs at least one item.
         */
        override fun getItemCount() = items.size - 1
    }

    // One clickable row per order, in array order.
    private inner class ReceiptAdapter(val context: Context, val orders: Array<Order>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup,
                                        viewType: Int): RecyclerView.ViewHolder =
                ReceiptItemViewHolder(ReceiptItemView(context))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val receiptHolder = holder as ReceiptItemViewHolder
            val order = orders[position]
            val itemView = receiptHolder.receiptItem
            itemView.bindReceipt(order, true)
        }

        override fun getItemCount(): Int {
            return orders.size
        }
    }

    // Light gray marks the placeholder and black marks a real choice; the colour is resolved
    // through the application context.
    fun setSelectedTextColor(view: TextView, noSelection: Boolean) {
        view.setTextColor(ContextCompat.getColor(activity.applicationContext,
                if (noSelection) R.color.light_gray else android.R.color.black))
    }

    // Only affects the next onAttachedToWindow; it does not hide a popup that is already shown.
    override fun setShowLoading(visible: Boolean) {
        showLoading = visible
    }

    // Shows the loading popup over this view, creating it once if needed, but only while the view
    // is VISIBLE.
    override fun clearForm() {
        if (this.visibility == View.VISIBLE) {
            if (progressDialog == null) {
                progressDialog = LoadingPopup(context)
            }
            progressDialog?.showAt(this)
        }
    }

    // Both helper texts fade to full opacity over 100 ms.
    override fun showHelperBox() {
        helperBoxTitle.animate().setDuration(100L).alpha(1.0f).start()
        helperBoxDescription.animate().setDuration(100L).alpha(1.0f).start()
    }

    // Fades the helper texts to transparent; they keep their space in the layout.
    override fun hideHelperBox() {
        helperBoxTitle.animate().setDuration(100L).alpha(0.0f).start()
        helperBoxDescription.animate().setDuration(100L).alpha(0.0f).start()
    }

    // Hides the loading popup if one was ever created.
    override fun clearAttachments() {
        progressDialog?.hide()
    }

    override fun setPresenter(presenter: ContactUsPresenter) {
        this.presenter = presenter
    }

    // Read fresh from the field on each access.
    override val enteredEmail: String get() = etEmail.text.toString()

    override val message: String get() = etMessage.text.toString()

    // Inflates a preview with no parent and inserts it just before the last child, so that child
    // stays at the end. With one child the preview goes to index 0; with three it goes to index 2.
    // The click handler looks up the preview's index at click time, so the index stays correct
    // after earlier previews are removed.
    override fun showAttachmentPreview(uri: Uri) {
        val view = inflate(activity, R.layout.contact_us_attachment_view, null)
        val imageView = view.ivImage
        imageView.setImageURI(uri)
        llAttachments.addView(view, llAttachments.childCount - 1)
        view.setOnClick {
            presenter.onSpinnerPositionSelected(llAttachments.indexOfChild(view))
        }
    }

    override fun showEmailError() {
        // Removes every child except the last; for example, four children leave only the fourth.
        llAttachments.removeViews(0, llAttachments.childCount - 1)
    }

    // Shows or hides the receipt row. When a receipt is required and none is shown yet, it selects
    // the first order from receiptAdapter, which must exist and hold at least one order. With
    // receiptError set, that receipt is grayed out and made unclickable, and its arrow is hidden.
    // It returns the order only when it was selected here; otherwise it returns null.
    override fun getReceiptForSelection(isReceiptRequired: Boolean,
                                        receiptError: Boolean): Order? {
        setViewsVisible(isReceiptRequired, tvSelectReceiptTitle, llSelectedReceipt, ivSelectedReceiptArrow)
        if (isReceiptRequired && llSelectedReceipt.childCount == 0) {
            val order = receiptAdapter!!.orders[DEFAULT_INDEX]
            setReceipt(order)
            if (receiptError) {
                // setReceipt leaves exactly one child, so index 0 is the receipt view that was
                // just added.
                val childAt = llSelectedReceipt.getChildAt(DEFAULT_INDEX) as ReceiptItemView
                childAt.tvStoreName.setTextColor(ContextCompat.getColor(childAt.context, R.color.light_gray))
                childAt.tvOrderDate.setTextColor(ContextCompat.getColor(childAt.context, R.color.light_gray))
                childAt.setOnClickListener(null)
                llSelectedReceipt.setOnClickListener(null)
                ivSelectedReceiptArrow.visibility = View.INVISIBLE
            }
            return order
        }
        return null
    }

    override fun setEmailError(message: Int) {
        // Takes a string resource id.
        tvEmailError.setText(message)
        tvEmailError.visibility = View.VISIBLE
    }

    // Applies the same visibility to each view passed.
    fun setViewsVisible(visible: Boolean, vararg views: View) {
        for (v in views) {
            v.setVisible(visible)
        }
    }

    override fun showToast(message: Int) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    override fun setAttachmentSectionVisible(visible: Boolean) {
        setViewsVisible(visible, tvAttachmentsTitle, llAttachments)
    }

    override fun setContactInfoSectionVisible(visible: Boolean) {
        setViewsVisible(visible, tvContactInfoSectionTitle, tvEmailTitle, etEmail)
    }

    override fun setFieldsEditable(editable: Boolean) {
        // Only sorryLayout's visibility changes; the fields themselves are not touched here.
        sorryLayout.visibility = if (editable) View.VISIBLE else View.GONE
    }

    override fun setHelperBoxDescription(description: Int) {
        helperBoxDescription.text = context.getString(description)
    }

    override fun setHelperBoxTitle(title: Int) {
        helperBoxTitle.text = context.getString(title)
    }

    override fun setAttachmentsEnabled(enabled: Boolean) {
        // Both views follow the same flag.
        curlyArrow.visibility = if (enabled) VISIBLE else GONE
        foodDateLabelInfoLayout.visibility = if (enabled) VISIBLE else GONE
    }

    override fun setMessageSectionVisible(visible: Boolean) {
        setViewsVisible(visible, etMessage, tvMessageTitle)
        // Always hides the message error, whatever the value of visible.
        setTopicSpinnerEnabled(false)
    }

    override fun setTopicSectionVisible(visible: Boolean) {
        setViewsVisible(visible, tvSelectTopicTitle, tvSelectedTopic, ivSelectedTopicArrow)
    }

    override fun setReasonSectionVisible(visible: Boolean) {
        setViewsVisible(visible, tvSelectReasonTitle, tvSelectedReason, ivSelectedReasonArrow)
    }

    override fun setAddAttachmentButtonVisible(visible: Boolean) {
        setViewsVisible(visible, ivPickImage)
    }

    fun setReceiptSpinnerTitle(title: Int) {
        tvSelectReceiptTitle.setText(title)
    }

    fun setMessageTitle(title: Int) {
        tvMessageTitle.setText(title)
    }

    // The getter checks only etEmail. The setter toggles the same views as
    // setContactInfoSectionVisible and also hides the email error.
    override var emailFieldsVisible: Boolean
        get() = etEmail.visibility == VISIBLE
        set(visible) {
            setViewsVisible(visible, tvContactInfoSectionTitle, tvEmailTitle, etEmail)
            tvEmailError.visibility = View.GONE
        }

    override fun clearEmailField() {
        // Only hides the error; the text in etEmail stays.
        tvEmailError.visibility = View.GONE
    }

    override fun hideKeyboard() {
        // Cancelling the sheet also fires the dismiss listener, which releases any ORDER
        // subscription.
        bottomSheetDialog.cancel()
    }

    override fun setTopicSpinnerTitle(title: Int) {
        tvSelectTopicTitle.setText(title)
    }

    override fun setReasonSpinnerTitle(title: Int) {
        tvSelectReasonTitle.setText(title)
    }

    override fun setReceipts(orders: List<Order>) {
        // The list is copied into an array. An open sheet keeps its old adapter until
        // setSectionTitle runs again.
        receiptAdapter = ReceiptAdapter(activity, orders.toTypedArray())
    }

    override fun setTopics(vararg topics: Topic) {
        topicAdapter = ReasonAdapter(activity, *topics)
    }

    override fun setReasons(vararg reasons: ContactUsEntryType) {
        // Each call rebinds tvSelectedReason's click to the presenter's help request.
        tvSelectedReason.setOnClick { presenter.onHelpRequested() }
        reasonAdapter = ReasonAdapter(activity, *reasons)
    }

    override fun setFormEnabled(enabled: Boolean) {
        // Sets both enabled and clickable, unlike setSubmitButtonEnabled, which sets only enabled.
        btnSubmit.isEnabled = enabled
        btnSubmit.isClickable = enabled
    }

    override fun setTopic(topic: Topic) {
        tvSelectedTopic.setText(topic.get())
        // An identity check against Topic.NO_SELECTION picks the gray placeholder colour.
        setSelectedTextColor(tvSelectedTopic, topic === Topic.NO_SELECTION)
    }

    override fun setReceipt(order: Order) {
        // Clearing first keeps the slot at exactly one child, which getReceiptForSelection relies
        // on.
        llSelectedReceipt.removeAllViews()
        llSelectedReceipt.addView(ReceiptItemView(context, order))
    }

    override fun setToolbarTitle(title: Int) {
        tvToolbarTitle.setText(title)
    }

    override fun setSubmitButtonEnabled(enabled: Boolean) {
        btnSubmit.isEnabled = enabled
    }

    override fun setReason(reason: ContactUsEntryType) {
        tvSelectedReason.setText(reason.get())
        setSelectedTextColor(tvSelectedReason, reason === ContactUsEntryType.NO_SELECTION)
    }

    // Shows the loading popup on attach while showLoading is still true, creating it once if
    // needed.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (this.showLoading) {
            if (progressDialog == null) {
                progressDialog = LoadingPopup(context)
            }
            progressDialog?.showAt(this)
        }
    }

    override fun setSectionTitle(title: Int, section: SupportFormSection) {
        // Releases any earlier ORDER subscription, so at most one stays live while a new sheet is
        // built.
        disposeOrderSheet?.invoke()
        // A fresh content view and RecyclerView are built on each call, so the decoration added
        // below is never stacked.
        val inflate: View = activity.layoutInflater.inflate(R.layout.contact_us_bottom_sheet, null)
        inflate.tvSheetTitle.setText(title)
        inflate.ivClose.setOnClick { bottomSheetDialog.cancel() }
        val recyclerView = inflate.rvBottomSheetItems
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        // The when covers every SupportFormSection value; the chosen adapter may still be null.
        recyclerView.adapter = when(section){
            SupportFormSection.ORDER -> {
                receiptAdapter
            }
            SupportFormSection.TOPIC -> {
                topicAdapter
            }
            SupportFormSection.REASON -> {
                reasonAdapter
            }
        }
        // Adds 16 dp of spacing between rows.
        val decoration = ItemSpacingDecoration(recyclerView.context, 16.dpToPx())
        recyclerView.addItemDecoration(decoration)
        if (section == SupportFormSection.ORDER) {
            // Only the ORDER sheet subscribes. The disposable is released when the sheet closes or
            // is replaced.
            val disposable = activity.marginEmmitter.subscribe { offset ->
                // The list ends above the system navigation bar.
                recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight, offset.y)
            }
            // Stored so that dismissing, cancelling or opening the next sheet disposes the
            // subscription.
            disposeOrderSheet = disposable::dispose
        }
        val dialog: BottomSheetDialog = bottomSheetDialog
        dialog.setContentView(inflate)
        // The window animation is set before show so that it applies to this showing.
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.show()
    }

    override fun showErrorMessage(errorCode: Int) {
        // errorCode is used as a child index in llAttachments, which is how setSpinnerPosition
        // removes a preview.
        llAttachments.removeViewAt(errorCode)
    }

    // Only CONFIRM_EMAIL sets onConfirm; other types set only onDismiss. The second argument to
    // show is false only for CONFIRM_EMAIL.
    override fun showPicker(bottomSheetType: BottomSheetType) {
        if (bottomSheetType == BottomSheetType.CONFIRM_EMAIL) {
            postSendPopup.onConfirm = { presenter.onEmailConfirmed() }
            postSendPopup.onDismiss = { presenter.onPostSendDismissed() }
        } else {
            postSendPopup.onDismiss = { presenter.onPostSendDismissed() }
        }
        postSendPopup.show(bottomSheetType, bottomSheetType != BottomSheetType.CONFIRM_EMAIL)
    }

    // A shared do-nothing function, passed as the dismiss listener for the retry popup.
    object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    // The positive button calls onAttachClicked and the negative button calls
    // onEmailRequiredChanged(true). With cancelable set to false, the popup's closing is left to
    // its buttons.
    override fun showRetryMessage() {
        ConfirmPopupBuilder(activity).apply {
            setTitle(R.string.contact_us_photo_alert_title)
            setDescription(R.string.contact_us_photo_alert_msg)
            setPositiveText(R.string.contact_us_photo_alert_positive_btn)
            setPositiveAction { presenter.onAttachClicked() }
            setNegativeText(R.string.contact_us_photo_alert_negative_btn)
            setNegativeAction { presenter.onEmailRequiredChanged(true) }
            allCaps = false
            setDismissListener(NoOpAction)
            cancelable = false
            show()
        }
    }

    override fun setSpinnerPosition(position: Int) {
        // The chosen position is the attachment preview at that index: it is removed.
        showErrorMessage(position)
    }

    // Goes through showPicker, so only the dismiss callback is set and show gets true.
    override fun showSuccessDialog() {
        showPicker(BottomSheetType.THANKS_FOR_INPUT)
    }

    override fun showSuccessMessage() {
        showToast(R.string.contact_us_message_sent)
    }

    // In showPicker, only CONFIRM_EMAIL takes a separate branch; the other values share one.
    enum class BottomSheetType {
        CONFIRM_EMAIL, EMAIL_CONFIRMED, THANKS_FOR_INPUT, REFUNDED
    }

    companion object {
        /**
         * Used both as the index of the first order and as the only child index in
         * llSelectedReceipt.
         */
        const val DEFAULT_INDEX = 0
    }
}
