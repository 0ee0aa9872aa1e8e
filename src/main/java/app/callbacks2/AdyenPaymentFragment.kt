/*
 * Shows a non-cancelable bottom sheet with the form for one payment method and pays the checkout's
 * reserved order. onCreate copies the arguments and the checkout's order id into the
 * activity-scoped PaymentViewModel and turns the quantity's price into an Adyen Amount.
 * onViewCreated then observes the view model's view state, payment result, biometric identifier
 * and error streams. Each view state goes to render, which rebuilds the form area and rewires the
 * pay button so that a tap ends in submitPayment on the view model or authorizePayment. A paid
 * result leads to onPaymentMethodSelected, which opens the follow-up destinations; dismissSheet
 * cancels pending work and, if unpaid, reopens the checkout.
 */
package app.callbacks2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.checkout.PaymentCallback
import app.payment.BcmcState
import app.payment.BiometricState
import app.payment.CardFormState
import app.payment.CardState
import app.payment.GooglePayState
import app.payment.IdealState
import app.payment.MBWayState
import app.payment.PayloadState
import app.payment.PaymentViewModel
import app.payment.PaymentViewState
import app.payment.RecurringViewState
import app.payment.StoredCardState
import app.payment.StoredMethodState
import app.payment.SubmitState
import app.popup.LoadingPopup
import app.popup.PaymentErrorDialog
import app.support.Destination
import app.support.openDestination
import com.adyen.checkout.card.CardComponent
import com.adyen.checkout.card.CardConfiguration
import com.adyen.checkout.card.CardView
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.payments.Amount
import com.adyen.checkout.googlepay.GooglePayComponent
import com.adyen.checkout.ideal.IdealComponent
import com.adyen.checkout.ideal.IdealConfiguration
import com.adyen.checkout.ideal.IdealRecyclerView
import com.adyen.checkout.mbway.MBWayComponent
import com.adyen.checkout.mbway.MBWayConfiguration
import com.adyen.checkout.mbway.MBWayView
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.model.remote.order.AuthorizationPayload
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.Price
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.ThreeDSecureClient
import com.braintreepayments.cardform.view.CardForm
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import payment.PaymentComponentFactory
import viewmodel.CheckoutViewModel

/**
 * The payment sheet the checkout sheet hands over to once the order is reserved. It shows the
 * form of the chosen method (card, saved card, Google Pay, iDEAL, MB WAY, voucher ...), pays the
 * order through [PaymentViewModel] and reacts to the answer: paid closes the sheet, not paid
 * shows the error and reopens the checkout on its quantity step (giving up the reservation).
 *
 * Arguments: "selectedPaymentMethod" (PaymentMethods), "isDonation", "returnUrl",
 * "orderCreatedAt", "itemId", "brainTreeToken", optionally "resumePaymentFlow".
 */
class AdyenPaymentFragment : BottomSheetDialogFragment() {

    companion object {
        /** Request code of the Google Pay screen. */
        @JvmField
        val requestCode = 1245
    }

    /** The shopper's method and the amount to pay, as the pay handlers read them. */
    inner class PaymentState {
        /**
         * Copied from the fragment's selectedMethods when this PaymentState is built; a later
         * change to selectedMethods is not seen by an existing instance.
         */
        @JvmField
        var paymentMethods: PaymentMethods? = this@AdyenPaymentFragment.selectedMethods

        /**
         * Read from the fragment on each call, so it follows the current paymentAmount.
         */
        fun amount(): Amount? = paymentAmount

        /**
         * The session data is the checkout's order id, the same value reservationId returns.
         */
        fun getSessionData(): String? = reservationId
    }

    /**
     * startPayment sets this back to false before it runs the sheet's show listener again.
     */
    @JvmField
    var flowStarted = false

    /**
     * Set in onCreate; reading it earlier throws.
     */
    lateinit var paymentViewModel: PaymentViewModel

    /**
     * Shared with the checkout screen of the same activity; the order id, quantity, item and
     * selected method are read from it.
     */
    val viewModel: CheckoutViewModel by activityViewModels()

    /** The method the user chose in the checkout. */
    @JvmField
    var selectedMethods: PaymentMethods? = null

    /**
     * Null when getPrice finds no price; the Google Pay branch of render then uses an empty
     * Amount.
     */
    @JvmField
    var paymentAmount: Amount? = null

    /**
     * Null when the host activity does not implement PaymentCallback.
     */
    @JvmField
    var callback: PaymentCallback? = null

    /**
     * Set in onCreate, as an empty string when the argument is missing.
     */
    lateinit var returnUrl: String

    @JvmField
    var isRedirecting = false

    /**
     * Created on the first showLoadingPopup and reused afterwards.
     */
    @JvmField
    var loadingPopup: LoadingPopup? = null

    /** The Google Pay component while its screen is open. */
    @JvmField
    var component: Any? = null

    @JvmField
    var threeDSecureClient: ThreeDSecureClient? = null

    @JvmField
    val braintreeClient: Lazy<BraintreeClient> = lazy {
        // Built on first access only, which needs the fragment attached and its arguments set; a
        // missing token becomes an empty string.
        BraintreeClient(requireContext(), requireArguments().getString("brainTreeToken").orEmpty())
    }

    var cardClient: CardClient? = null

    /**
     * Sent next to nonce in the Braintree payload built by submitPayment.
     */
    @JvmField
    var deviceData: String? = null

    /**
     * "donation" or "checkout", fixed in onCreate from the isDonation argument and passed to
     * authorizePayment.
     */
    @JvmField
    var authorizationSource: String? = null

    @JvmField
    var nonce: String? = null

    /**
     * Read from the checkout view model on every access.
     */
    val reservationId: String?
        get() = viewModel.orderId

    fun getCheckoutViewModel(): CheckoutViewModel = viewModel

    /**
     * Both this and getPaymentSession build a new PaymentState on each call.
     */
    fun paymentState(): PaymentState = PaymentState()

    fun getPaymentSession(): PaymentState = PaymentState()

    fun getSheetContext(): Context = requireContext()

    fun setRedirecting(redirecting: Boolean) {
        isRedirecting = redirecting
    }

    /** The price of the chosen quantity, or null when prices are not known. */
    fun getPrice(): Price? = viewModel.calculatePrice(viewModel.quantity)?.priceIncludingTaxes

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast: a host that is not a PaymentCallback leaves callback null instead of
        // throwing.
        callback = context as? PaymentCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A tap outside or a swipe does not close the sheet; it closes through the cancel button,
        // the key listener set in onCreateDialog or the completion paths.
        isCancelable = false
        // Scoped to the activity, so the helper classes and a recreated sheet reach the same
        // payment state.
        paymentViewModel = androidx.lifecycle.ViewModelProvider(requireActivity())[PaymentViewModel::class.java]
        val args = requireArguments()
        // A resumed flow keeps the view model's current payment; otherwise startNewPayment runs
        // before any field below is written to it.
        if (!args.getBoolean("resumePaymentFlow", false)) paymentViewModel.startNewPayment()
        selectedMethods = args.getParcelable("selectedPaymentMethod")
        returnUrl = args.getString("returnUrl").orEmpty()
        paymentViewModel.returnUrl = returnUrl
        paymentViewModel.orderId = viewModel.orderId
        // The view model's configuration receives the Braintree token.
        paymentViewModel.configuration = args.getString("brainTreeToken")
        authorizationSource = if (args.getBoolean("isDonation", false)) "donation" else "checkout"
        // The price is carried over unchanged: a price of currency EUR with minorUnits 450 gives
        // an Amount of EUR and value 450. With no price, paymentAmount stays null.
        paymentAmount = getPrice()?.let { price ->
            Amount().apply {
                currency = price.currency
                value = price.minorUnits
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(PaymentSheetShowListener(this))
        dialog.setOnKeyListener(BackKeyListener(this))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.adyen_payment_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btnCancel).setOnClickListener { dismissSheet(false) }
        // Stays disabled until render enables it for a state that can pay.
        view.findViewById<Button>(R.id.btnPay).isEnabled = false
        // Without a payment type the heading keeps the layout's own title and icon.
        selectedMethods?.paymentType?.let { setTitle(it.titleResId, it.iconResId) }

        paymentViewModel.getViewState().observe(viewLifecycleOwner) { state -> state?.let { render(it) } }
        // A null result is ignored. A paid result without a saved biometric identifier completes
        // the purchase here; when the identifier is present, this observer only hides the loader.
        paymentViewModel.paymentResult.observe(viewLifecycleOwner) { result ->
            if (result == null) return@observe
            hideLoadingPopup()
            if (paymentViewModel.isPaid()) {
                if (paymentViewModel.biometricsResponse?.savedPaymentMethodIdentifier == null) onPaymentMethodSelected("")
            } else {
                showPaymentError()
            }
        }
        paymentViewModel.biometricIdentifier.observe(viewLifecycleOwner, BiometricStateObserver(this, 0))
        // Any non-null failure hides the loader and shows the not-paid dialog.
        paymentViewModel.errorState().observe(viewLifecycleOwner) { failure ->
            if (failure == null) return@observe
            hideLoadingPopup()
            showPaymentError()
        }
    }

    /** Shows the form of [state] and wires the pay button for it. */
    private fun render(state: PaymentViewState) {
        // Nothing is rendered once the view is gone.
        val root = view ?: return
        val payButton = root.findViewById<Button>(R.id.btnPay)
        val forms = root.findViewById<LinearLayout>(R.id.paymentUis)
        // The form area is emptied and the Braintree card form and store switch hidden first, so
        // one state's views never stack on another's; only CardFormState shows those two again.
        forms.removeAllViews()
        root.findViewById<View>(R.id.braintreeCardForm).visibility = View.GONE
        root.findViewById<SwitchCompat>(R.id.storePaymentMethodSwitch).visibility = View.GONE
        hideLoadingPopup()
        // Each state picks a form and a pay action. For example, StoredMethodState sends a
        // "braintreeAuthorizationPayload" with no Adyen JSON, while SubmitState sends an
        // "adyenAuthorizationPayload" carrying the method's adyenPayload.
        when (state) {
            is CardState -> showCardComponent(CardComponent(state.paymentMethod, CardConfiguration()), false)
            is StoredCardState -> showCardComponent(CardComponent(state.storedPaymentMethod, CardConfiguration()), true)
            is BcmcState -> addMessage(getString(R.string.payment_sheet_method_unavailable))
            is IdealState -> {
                val ideal = IdealComponent(state.paymentMethod, IdealConfiguration())
                forms.addView(IdealRecyclerView(requireContext()).apply { attach(ideal) })
                ideal.getState().observe(viewLifecycleOwner, PaymentStateObserver(this, 1))
            }
            is MBWayState -> {
                val mbWay = MBWayComponent(state.paymentMethod, MBWayConfiguration())
                forms.addView(MBWayView(requireContext()).apply { attach(mbWay) })
                mbWay.getState().observe(viewLifecycleOwner, PaymentStateObserver(this, 1))
            }
            is GooglePayState -> {
                showLoadingPopup()
                val config = PaymentComponentFactory(requireActivity(), this).createConfiguration(paymentAmount ?: Amount())
                // Shows the loader and checks Google Pay's availability for this amount; the
                // answer goes to GooglePayResultCallback.
                GooglePayComponent.PROVIDER.isAvailable(requireActivity().application, state.paymentMethod, config, GooglePayResultCallback(this))
            }
            is BiometricState -> {
                payButton.isEnabled = true
                payButton.setOnClickListener { askBiometrics(state.paymentMethods) }
                // The prompt opens at once, and each later tap on pay opens it again.
                askBiometrics(state.paymentMethods)
            }
            is SubmitState -> submitOnPay(state.paymentMethods, "adyenAuthorizationPayload", state.paymentMethods.adyenPayload)
            is StoredMethodState -> submitOnPay(state.paymentMethods, "braintreeAuthorizationPayload", null)
            is PaymentViewState.Voucher -> submitOnPay(state.paymentMethods, "voucherAuthorizationPayload", null)
            is PayloadState -> submitOnPay(selectedMethods ?: return, "adyenAuthorizationPayload", state.adyenPayload)
            is CardFormState -> {
                val cardForm = root.findViewById<CardForm>(R.id.braintreeCardForm)
                // Card number, expiry and CVV are all required; setup needs the host to be an
                // AppCompatActivity, and the cast throws otherwise.
                cardForm.cardRequired(true).expirationRequired(true).cvvRequired(true)
                    .setup(requireActivity() as AppCompatActivity)
                cardForm.visibility = View.VISIBLE
                root.findViewById<SwitchCompat>(R.id.storePaymentMethodSwitch).visibility = View.VISIBLE
                payButton.isEnabled = true
                payButton.setOnClickListener { CardFormSubmit(this, cardForm).invoke(it) }
            }
            is RecurringViewState -> {
                addMessage(getString(R.string.payment_sheet_method_unavailable))
                payButton.isEnabled = false
            }
        }
    }

    /**
     * A saved card uses CardComponentStateObserver, a new card CardComponentObserver.
     */
    private fun showCardComponent(cardComponent: CardComponent, stored: Boolean) {
        addMessage(getString(R.string.payment_sheet_card_entry))
        requireView().findViewById<LinearLayout>(R.id.paymentUis).addView(CardView(requireContext()).apply { attach(cardComponent) })
        val observer = if (stored) CardComponentStateObserver(this, cardComponent) else CardComponentObserver(this, cardComponent)
        cardComponent.getState().observe(viewLifecycleOwner, observer)
    }

    private fun addMessage(text: String) {
        val message = TextView(requireContext())
        message.text = text
        requireView().findViewById<LinearLayout>(R.id.paymentUis).addView(message)
    }

    /** A tap on pay sends [methods] with a payload of [type] (and the Adyen JSON, if any). */
    private fun submitOnPay(methods: PaymentMethods, type: String, adyenPayload: String?) {
        // Nothing is paid here: the payload is built only when pay is tapped, so it reads
        // returnUrl and paymentAmount as they are at that moment.
        val payButton = requireView().findViewById<Button>(R.id.btnPay)
        payButton.isEnabled = true
        payButton.setOnClickListener {
            showLoader()
            val payload = AuthorizationPayload(
                returnUrl = returnUrl,
                paymentType = methods.paymentType?.name,
                type = type,
                payload = adyenPayload
            )
            paymentViewModel.submitPayment(payload, methods, paymentAmount, reservationId)
        }
    }

    private fun askBiometrics(methods: PaymentMethods) {
        // The prompt belongs to this fragment and delivers its callbacks on the main thread.
        val prompt = BiometricPrompt(this, ContextCompat.getMainExecutor(requireContext()), BiometricAuthCallback(this, methods))
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.payment_sheet_biometric_title))
            .setNegativeButtonText(getString(android.R.string.cancel))
            .build()
        prompt.authenticate(info)
    }

    /** Pays the Braintree card form's [nonce]. */
    fun submitPayment() {
        // Prefers the checkout's selected method over the sheet's own; with neither, nothing is
        // sent.
        val methods = viewModel.selectedPaymentMethod ?: selectedMethods ?: return
        // False when the switch is unchecked or the view is gone.
        val store = view?.findViewById<SwitchCompat>(R.id.storePaymentMethodSwitch)?.isChecked ?: false
        val payload = AuthorizationPayload(
            returnUrl = returnUrl,
            savePaymentMethod = store,
            paymentType = methods.paymentType?.name,
            type = "braintreeAuthorizationPayload",
            nonce = nonce,
            deviceData = deviceData
        )
        paymentViewModel.authorizePayment(payload, methods, reservationId, authorizationSource, false)
    }

    /** The sheet's heading: the method's name and icon. */
    fun setTitle(titleRes: Int, iconRes: Int) {
        val root = view ?: return
        root.findViewById<TextView>(R.id.tvPaymentTitle).setText(titleRes)
        root.findViewById<ImageView>(R.id.ivPaymentIcon).setImageResource(iconRes)
    }

    fun showLoader() = showLoadingPopup()

    fun showLoading() = showLoadingPopup()

    fun showLoadingPopup() {
        val root = view ?: return
        // No popup when there is no activity or it is finishing; the comparison with false covers
        // both.
        if (activity?.isFinishing != false) return
        if (loadingPopup == null) loadingPopup = LoadingPopup(requireContext())
        loadingPopup!!.showAt(root)
    }

    fun hideLoadingPopup() {
        loadingPopup?.hide()
    }

    fun dismissLoading() = hideLoadingPopup()

    /** Back to the idle form after a failed biometric check: no loader, pay and cancel enabled. */
    fun setLoading() {
        hideLoadingPopup()
        view?.findViewById<Button>(R.id.btnPay)?.isEnabled = true
        view?.findViewById<Button>(R.id.btnCancel)?.isEnabled = true
    }

    /** Continues with [paymentMethods] again from its first view. */
    fun startPayment(paymentMethods: PaymentMethods?) {
        // An order that is already paid goes straight to completion instead of restarting a form.
        if (paymentViewModel.isPaid()) {
            onPaymentMethodSelected("")
            return
        }
        // Falls back to the current method; with neither, nothing happens.
        val methods = paymentMethods ?: selectedMethods ?: return
        selectedMethods = methods
        flowStarted = false
        // Runs the show listener by hand, as if the dialog had just appeared; without a dialog,
        // nothing restarts.
        dialog?.let { PaymentSheetShowListener(this).onShow(it) }
    }

    /**
     * The purchase is complete (the biometric choice for [identifier], if any, is made): close the
     * sheet and go on to the screens the paid answer lists.
     */
    fun onPaymentMethodSelected(identifier: String) {
        hideLoadingPopup()
        context?.let { Toast.makeText(it, R.string.payment_sheet_paid, Toast.LENGTH_SHORT).show() }
        val paid = paymentViewModel.paymentResult.value
        val metadata = Bundle()
        // No destinations are stored when there is no payment result.
        metadata.putStringArrayList(Destination.METADATA_DESTINATIONS, paid?.destinations?.let { ArrayList(it) })
        // The receipt id is the result's order id, or the checkout's order id when the result has
        // none.
        metadata.putString(Destination.METADATA_RECEIPT_ID, paid?.orderId ?: viewModel.orderId)
        metadata.putString(Destination.METADATA_STORE_NAME, viewModel.getStoreName())
        metadata.putString(Destination.METADATA_SHARING_URL, "https://share.app.example/item/" + viewModel.item.information.itemId + "/")
        metadata.putBoolean(Destination.METADATA_IS_WE_CARE, viewModel.isWeCare())
        metadata.putParcelable(Destination.METADATA_BIOMETRICS, paymentViewModel.biometricsResponse)
        activity?.let { openDestination(it, metadata) }
        // Allows state loss, so closing still works after the activity has saved its state.
        dismissAllowingStateLoss()
    }

    private fun showPaymentError() {
        val args = Bundle()
        args.putInt("title", R.string.payment_sheet_not_paid_title)
        args.putInt("message", R.string.payment_methods_toast_unknown_error)
        val dialog = PaymentErrorDialog()
        dialog.arguments = args
        dialog.show(childFragmentManager, "error_view")
        // Pay is enabled again so the user can try once more after the dialog.
        view?.findViewById<Button>(R.id.btnPay)?.isEnabled = true
    }

    /**
     * Closes the sheet and reopens the checkout on its quantity step, giving up the reservation;
     * [showDialog] lets the checkout tell the user the order was cancelled.
     */
    fun dismissSheet(showDialog: Boolean) {
        hideLoadingPopup()
        // Cancels the view model's payment and polling jobs, if any, before the sheet goes.
        paymentViewModel.paymentJob?.cancel(null)
        paymentViewModel.pollingJob?.cancel(null)
        val activity = activity as? AppCompatActivity
        // Any exception while reading the item counts as no item, so the checkout is not reopened.
        val item = runCatching { viewModel.item }.getOrNull()
        // The checkout reopens only for an unpaid order with both an AppCompatActivity host and an
        // item; the sheet closes in every case.
        if (activity != null && item != null && !paymentViewModel.isPaid()) {
            // The checkout is told where the flow began: "donation" for a donation, "item_view"
            // otherwise.
            val enterFrom = if (requireArguments().getBoolean("isDonation", false)) "donation" else "item_view"
            EmbeddedCheckoutFragment.newInstanceForCancel(item, enterFrom, returnUrl, true, showDialog)
                .show(activity.supportFragmentManager, "CHECKOUT")
        }
        dismissAllowingStateLoss()
    }
}
