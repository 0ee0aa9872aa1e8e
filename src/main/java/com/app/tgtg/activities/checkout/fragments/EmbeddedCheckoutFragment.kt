/*
 * Bottom-sheet checkout that takes the user from pickup and packaging notices, through quantity or
 * donation amount and price, to choosing a payment method, and then hands off to
 * AdyenPaymentFragment. onViewCreated reads the item and start flags from the arguments, builds
 * the notices and registers observers on the CheckoutViewModel. It then fills the payment UI
 * through initPaymentState, either at once or after reserveOnAppear finishes. The screens are the
 * views in steps, selected by currentStep and switched with a fade in animateToStep. Reservation
 * starts from startReservation or the other-payment button calling viewModel.reserve, and results
 * return through the observed LiveData. The view model lives in the host activity's store, so its
 * state outlives each instance of this dialog.
 */
package com.app.tgtg.activities.checkout.fragments

import actions.FragmentActionRunnable
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.UnitFormat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.callbacks2.ActionRunnable
import app.callbacks2.AdyenPaymentFragment
import app.callbacks2.BottomSheetShowListener
import app.callbacks2.CheckoutAbortObserver
import app.callbacks2.CheckoutErrorObserver
import app.callbacks2.CheckoutFlagRunnable
import app.callbacks2.CheckoutKeyListener
import app.callbacks2.CheckoutNavigationClickListener
import app.callbacks2.DeferredActionRunnable
import app.callbacks2.DialogActionClickListener
import app.callbacks2.EventObserver
import app.callbacks2.GooglePayAvailabilityCallback
import app.callbacks2.PaymentMethodItemClickListener
import app.callbacks2.ResultConsumer
import app.callbacks2.ViewClickHandler
import app.callbacks2.ViewTransitionConsumer
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.components.model.payments.Amount
import com.adyen.checkout.googlepay.GooglePayComponent
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.payment.CardStatus
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.core.content.ContextCompat
import app.gateway.local.AppConfig
import features.FeatureFlags
import items.isStoreFresh
import kotlinx.coroutines.launch
import app.landing.LandingClickListener
import app.observers.ObserverDispatcher
import app.observers.ObserverDispatcher2
import org.json.JSONObject
import payment.PaymentComponentFactory
import app.ui.CheckoutClickListener
import app.support.AnimatorCallbacks
import app.support.getItemDisplayName
import app.support.isNetworkConnected
import app.support.TimeUtil
import app.support.setOnClick
import app.support.setVisible
import viewmodel.CheckoutViewModel
import app.popup.ConfirmPopupBuilder
import app.popup.LoadingPopup
import app.popup.PaymentErrorDialog
import app.popup.ReservationAlertView
import web.WebViewLauncher
import android.content.res.ColorStateList
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat

/**
 * Non-cancelable bottom sheet whose arguments decide which step it opens on and which follow-up
 * action it schedules.
 */
class EmbeddedCheckoutFragment : BottomSheetDialogFragment() {

    companion object {

        /**
         * Plain entry: with no flag arguments, onViewCreated starts on step 0 (the allergen
         * notices) unless the item turns out to be a donation.
         */
        fun newInstance(item: Item?, enterFrom: String?, returnUrl: String?): EmbeddedCheckoutFragment {
            val fragment = EmbeddedCheckoutFragment()
            // Back presses and outside taps do not close the sheet; key handling is left to
            // CheckoutKeyListener set in onCreateDialog.
            fragment.isCancelable = false

            val args = Bundle()
            args.putParcelable("item", item)
            args.putString("enter_from", enterFrom)
            args.putString("return_url", returnUrl)
            fragment.arguments = args

            return fragment
        }

        /**
         * Entry used to reopen checkout with should_cancel set, which makes onViewCreated jump to
         * step 1 and post two delayed runnables, one of them carrying showDialog.
         */
        fun newInstanceForCancel(
            item: Item?,
            enterFrom: String?,
            returnUrl: String?,
            shouldCancel: Boolean,
            showDialog: Boolean,
        ): EmbeddedCheckoutFragment {
            val fragment = EmbeddedCheckoutFragment()
            fragment.isCancelable = false

            val args = Bundle()
            args.putParcelable("item", item)
            args.putString("enter_from", enterFrom)
            args.putString("return_url", returnUrl)
            args.putBoolean("should_cancel", shouldCancel)
            args.putBoolean("show_dialog", showDialog)
            fragment.arguments = args

            return fragment
        }

        /**
         * Sets user_aborted, which onViewCreated checks only when should_cancel and
         * no_provider_installed are both false.
         */
        fun newInstanceForAbort(item: Item?, enterFrom: String?, returnUrl: String?): EmbeddedCheckoutFragment {
            val fragment = EmbeddedCheckoutFragment()
            fragment.isCancelable = false

            val args = Bundle()
            args.putParcelable("item", item)
            args.putString("enter_from", enterFrom)
            args.putString("return_url", returnUrl)
            args.putBoolean("user_aborted", true)
            fragment.arguments = args

            return fragment
        }

        /**
         * The throwable flag is stored under no_provider_installed and selects the second start
         * branch in onViewCreated.
         */
        fun newInstanceNoProvider(item: Item?, enterFrom: String?, returnUrl: String?, throwable: Boolean): EmbeddedCheckoutFragment {
            val fragment = EmbeddedCheckoutFragment()
            fragment.isCancelable = false

            val args = Bundle()
            args.putParcelable("item", item)
            args.putString("enter_from", enterFrom)
            args.putString("return_url", returnUrl)
            args.putBoolean("no_provider_installed", throwable)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun startReservation(fragment: EmbeddedCheckoutFragment) {
            fragment.setBuyEnabled(false)
            fragment.setOtherPaymentEnabled(false)
            fragment.showLoader()

            // Analytics
            val hasSavedMethods = fragment.viewModel.getPaymentMethods()[0].paymentProvider?.contains("VOUCHER") == true
                        || fragment.viewModel.getPaymentMethods()[0].providerType?.contains("adyenSavedPaymentMethod") == true
            // The Saved_Payment_Method property is true for a voucher or a saved card, but method
            // and provider are reported only for a saved card. A voucher-first list therefore logs
            // true with both of those left null.
            val hasSavedMethod = fragment.viewModel.getPaymentMethods()[0].providerType?.contains("adyenSavedPaymentMethod") == true
            val paymentMethod = if(hasSavedMethod) fragment.viewModel.getPaymentMethods()[0].paymentType?.name else null
            val paymentProvider = if(hasSavedMethod) fragment.viewModel.getPaymentMethods()[0].paymentProvider else null
            Analytics.logEventWithProperties(AnalyticsEvent.ACTION_CHECKOUT_RESERVE, hashMapOf<String, Any?>(
                "Saved_Payment_Method" to hasSavedMethods,
                "Payment_Method" to paymentMethod,
                "Payment_Provider" to paymentProvider,
                "Is_Default_Payment_Method" to (fragment.viewModel.savedPaymentMethod != null)
            ))

            // A saved method is used only if initPaymentState picked one as the default, that is,
            // when the first method was an active saved card or a voucher.
            fragment.viewModel.reserve(shouldUseSavedPaymentMethod = fragment.viewModel.savedPaymentMethod != null)
        }
    }

    /**
     * Created lazily by showLoader and reused afterwards; hidden by animateToStep and by the async
     * reservation path.
     */
    @JvmField
    var loader: LoadingPopup? = null

    // Other fields
    var item: Item? = null
    /**
     * Forwarded as orderCreatedAt in the arguments built by startEmbeddedPayment.
     */
    var orderCreatedAt = 0L
    @JvmField
    var keepPaymentOpen = false
    @JvmField
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    // View model
    val viewModel: CheckoutViewModel by createViewModelLazy(
        CheckoutViewModel::class,
        ViewModelStoreProvider(this),
        factoryProducer = ViewModelFactoryProvider(this)
    )

    // Animation
    var steps = ArrayList<View>(4)
    /**
     * Index into steps: 0 is the allergen notices, 1 the checkout and quantity view, 2 the payment
     * option list. animateToStep reads it as the step being left.
     */
    @JvmField
    var currentStep = 0

    /** Set when the user asked to cancel the reservation; the abort result is shown only then. */
    @JvmField
    var cancelRequested = false

    /** When the user started paying (ms). */
    @JvmField
    var paymentStartTime = 0L

    /**
     * Kept as a field and attached to viewModel.errors in onViewCreated; the other observers there
     * are created anew for each view.
     */
    val errorObserver: Observer<in Throwable> = CheckoutErrorObserver(this, 0)

    /**
     * Adds show and key listeners to the dialog from the base class; with isCancelable false, key
     * events reach only CheckoutKeyListener.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(BottomSheetShowListener(this))
        dialog.setOnKeyListener(CheckoutKeyListener(this))
        return dialog
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        return layoutInflater.inflate(R.layout.embedded_checkout, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        item = requireArguments().getParcelable("item")
        // Anything other than the exact value donation, including a missing argument, counts as a
        // normal purchase.
        viewModel.isDonation = requireArguments().getString("enter_from", "") == "donation"
        val returnUrl = requireArguments().getString("return_url")

        // Without an item or a return URL the checkout cannot run, and startEmbeddedPayment later
        // relies on return_url being present, so the sheet closes at once.
        if (item == null || returnUrl == null) {
            dismiss()
            return
        }
        viewModel.item = item!!

        /*
         * Allergen popup
         */
        requireView().findViewById<Button>(R.id.btnAllergensPositive).setOnClickListener(CheckoutNavigationClickListener(this, 0))
        // The first notice is always one of two allergen texts, depending on viewModel.isWeCare().
        if (viewModel.isWeCare()) {
            requireView().findViewById<LinearLayout>(R.id.llAllergensList).addView(ReservationAlertView(
                requireContext(), R.drawable.ic_magic_bag, getString(R.string.wecare_allergens_title), getString(R.string.wecare_allergens), 0))
        } else {
            requireView().findViewById<LinearLayout>(R.id.llAllergensList).addView(ReservationAlertView(
                requireContext(), R.drawable.ic_magic_bag, getString(R.string.allergens_popup_title), getString(R.string.allergens_popup_text), 0))
        }
        item?.let {
            // For items not flagged as store-fresh, a second notice shows the pickup start date
            // and how many days away it is, both taken from pickupInterval.intervalStart.
            if (!item!!.isStoreFresh()) {
                requireView().findViewById<LinearLayout>(R.id.llAllergensList).addView(
                    ReservationAlertView(
                        requireContext(),
                        R.drawable.ic_collection_timer,
                        getString(R.string.item_view_directions_certain_date_alert_header),
                        getString(R.string.item_view_directions_certain_date_alert_description, TimeUtil.formatDate(
                            requireContext(),
                            item!!.pickupInterval.intervalStart
                        ), TimeUtil.daysUntil(TimeUtil.parseUtcMillis(
                            item!!.pickupInterval.intervalStart))),
                        1
                    )
                )
            }

            // At most one packaging notice is added. The two additional-charge options share the
            // same analytics screen event, and other options add nothing.
            when (item!!.information.packagingOption) {
                PackagingOptions.MUST_BRING_PACKAGING -> {
                    requireView().findViewById<LinearLayout>(R.id.llAllergensList).addView(
                        ReservationAlertView(
                            requireContext(),
                            R.drawable.ic_recycler,
                            getString(R.string.item_view_directions_packaging_alert_header),
                            getString(R.string.item_view_directions_packaging_alert_description),
                            2
                        )
                    )
                    Analytics.track(AnalyticsEvent.SCREEN_PACKAGING_PROMPT)
                }
                PackagingOptions.ADDITIONAL_CHARGES_MAY_APPLY -> {
                    requireView().findViewById<LinearLayout>(R.id.llAllergensList).addView(
                        ReservationAlertView(
                            requireContext(),
                            R.drawable.ic_packaging_fee_info,
                            getString(R.string.item_view_packaging_additional_charge_alert_title),
                            getString(R.string.item_view_packaging_additional_charge_alert_description),
                            2
                        )
                    )
                    Analytics.track(AnalyticsEvent.SCREEN_PACKAGING_FEE_PROMPT)
                }
                PackagingOptions.ADDITIONAL_CHARGES_MANDATED -> {
                    requireView().findViewById<LinearLayout>(R.id.llAllergensList).addView(
                        ReservationAlertView(
                            requireContext(),
                            R.drawable.ic_packaging_fee_info,
                            getString(R.string.item_view_packaging_additional_mandated_charge_alert_title),
                            getString(R.string.item_view_packaging_additional_mandated_charge_alert_description),
                            2
                        )
                    )
                    Analytics.track(AnalyticsEvent.SCREEN_PACKAGING_FEE_PROMPT)
                }
                else -> {
                }
            }

        }

        // The order of these adds fixes the step indices used by animateToStep and currentStep.
        steps.add(requireView().findViewById(R.id.llAllergens))
        steps.add(requireView().findViewById(R.id.llCheckout))
        steps.add(requireView().findViewById(R.id.llPaymentOptions))

        // Only the first true flag in the order should_cancel, no_provider_installed, user_aborted
        // is acted on. Each of those paths hides the notices and starts on step 1. The follow-up
        // runnables are posted to the main looper so they run after this method has finished
        // setting up views and observers.
        if (requireArguments().getBoolean("should_cancel", false)) {
            Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(this, 0), 100)
            requireView().findViewById<LinearLayout>(R.id.llAllergens).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llCheckout).visibility = View.VISIBLE
            currentStep = 1

            val showDialog = requireArguments().getBoolean("show_dialog", false)
            // Runs 500 ms later, well after the 100 ms ActionRunnable above, so the two always
            // fire in that order.
            Handler(Looper.getMainLooper()).postDelayed(CheckoutFlagRunnable(this, showDialog, 0), 500)
        } else if (requireArguments().getBoolean("no_provider_installed", false)) {
            requireView().findViewById<LinearLayout>(R.id.llAllergens).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llCheckout).visibility = View.VISIBLE
            currentStep = 1
            Handler(Looper.getMainLooper()).postDelayed(DeferredActionRunnable(this, 0), 100)
        } else if (requireArguments().getBoolean("user_aborted", false)) {
            requireView().findViewById<LinearLayout>(R.id.llAllergens).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llCheckout).visibility = View.VISIBLE
            currentStep = 1
            Handler(Looper.getMainLooper()).postDelayed(FragmentActionRunnable(this, 1), 500)
        } else {
            currentStep = 0
        }

        /*
         * Buy button
         */
        requireView().findViewById<View>(R.id.btnBuy).setOnClick { startReservation(this) }
        requireView().findViewById<View>(R.id.btnGooglePay).setOnClick { startReservation(this) }

        // Reserves without the saved method; it shows the loader and disables this button, but
        // leaves btnBuy in its current state.
        requireView().findViewById<View>(R.id.btnPaymentOther).setOnClick {
            showLoader()
            setOtherPaymentEnabled(false)
            Analytics.track(AnalyticsEvent.ACTION_SELECT_OTHER_PAYMENT_METHOD)
            viewModel.reserve(shouldUseSavedPaymentMethod = false)
        }

        /*
         * Observers
         */

        val navigationObserver = ObserverDispatcher(this, 3)
        // Every observer is bound to viewLifecycleOwner, so callbacks stop when the view is
        // destroyed, and a recreated view registers a fresh set.
        val reservationObserver = ObserverDispatcher2(this, 3)
        val paymentErrorObserver = CheckoutErrorObserver(this, 1)
        val paymentSuccessObserver = EventObserver(this, 0)
        val observerAbort = CheckoutAbortObserver(this, 1)
        val paymentCanceledObserver = CheckoutAbortObserver(this, 0)

        viewModel.abortEvent.observe(viewLifecycleOwner, observerAbort)
        viewModel.errors.observe(viewLifecycleOwner, errorObserver)
        viewModel.navigation.observe(viewLifecycleOwner, navigationObserver)
        viewModel.reservationEvent.observe(viewLifecycleOwner, reservationObserver)
        viewModel.errorEvent.observe(viewLifecycleOwner, paymentErrorObserver)
        viewModel.successEvent.observe(viewLifecycleOwner, paymentSuccessObserver)
        viewModel.canceledEvent.observe(viewLifecycleOwner, paymentCanceledObserver)

        /*
         * View
         */

        // Store name
        val storeName = viewModel.getStoreName()
        // A null or empty store name or item name hides its label instead of leaving a blank line.
        if (storeName.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvStoreName).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvStoreName).text = storeName
        }

        // Item Name
        val itemName = getItemDisplayName(context, viewModel.currentItem())
        if (itemName.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvItemName).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvItemName).text = itemName
        }

        // Pickup
        val pickupInterval = viewModel.item.pickupInterval
        // Donations hide the pickup row; for purchases the label is filled only when
        // pickupInterval is present, otherwise the layout default stays.
        val itemState = viewModel.item.itemState
        if (viewModel.isDonation) {
            requireView().findViewById<LinearLayout>(R.id.pickup).visibility = View.GONE
        } else if (pickupInterval != null) {
            requireView().findViewById<TextView>(R.id.tvPickupTime).text = TimeUtil.buildPickupLabel(requireContext(), pickupInterval, itemState, false)
        }

        // Terms & Privacy
        val linkStart = "<a href='" +
                AppConfig.instance.settings.termsUrl +
                "'>"
        // The localized sentence receives the opening anchor tag with the terms URL and the
        // closing tag as format arguments, and is then parsed as HTML into spans.
        val terms = String.format(
            resources.getString(R.string.checkout_view_terms_and_privacy_policy),
            linkStart,
            "</a>"
        )
        // The flag-taking fromHtml overload exists only from API 24, so older devices use the
        // single-argument form.
        val result: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(terms, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(terms)
        }
        val linkText = SpannableString(result)

        // Link color
        requireView().findViewById<TextView>(R.id.tvTerms)
            .setLinkTextColor(ContextCompat.getColor(
                requireContext(),
                android.R.color.black
            ))

        // Create links
        val spans = linkText.getSpans(0, linkText.length, URLSpan::class.java)
        // Each parsed URLSpan is swapped for a LinkHandler over the same range, so a tap opens the
        // in-app web view rather than the default browser intent.
        for (span in spans) {
            val url = span.url
            val link = LinkHandler(url)
            val start = linkText.getSpanStart(span)
            val end = linkText.getSpanEnd(span)
            linkText.removeSpan(span)
            linkText.setSpan(link, start, end, 0)
        }

        // Link actions
        requireView().findViewById<TextView>(R.id.tvTerms).movementMethod = LinkMovementMethod.getInstance()
        // LinkMovementMethod must be set for the spans to receive clicks at all.
        requireView().findViewById<TextView>(R.id.tvTerms).text = linkText

        // Fee
        val bankTransactionFeePercentage = AppConfig.instance.settings.bankTransactionFee
        val bankTransactionFee = bankTransactionFeePercentage?.plus("%")
        requireView().findViewById<View>(R.id.llFeeWarning).setVisible(bankTransactionFee != null)

        // The buy button stays locked until initPaymentState or animateToStep enables it.
        setBuyEnabled(false)

        // When showQuantity is already set and payment methods are known, the UI is filled at
        // once. Otherwise reserveOnAppear runs in viewModelScope, which outlives this view, so the
        // view is checked for null before initPaymentState touches it.
        if (viewModel.needsReservation) {
            setDecreaseEnabled(false)
            setIncreaseEnabled(false)

            if (viewModel.showQuantity && viewModel.getPaymentMethods().isNotEmpty()) {
                loader?.hide()
                initPaymentState()
            } else {
                showLoader()
                viewModel.viewModelScope.launch {
                    viewModel.reserveOnAppear()
                    loader?.hide()
                    if (this@EmbeddedCheckoutFragment.view != null && viewModel.getPaymentMethods().isNotEmpty()) {
                        initPaymentState()
                    }
                }
            }

        }

        // Donations always start on step 1, whatever step the earlier branch chose, and replace
        // the quantity selector with three amount toggles. Amount one is preselected, and terms
        // are hidden.
        if (viewModel.isDonation) {
            currentStep = 1
            requireView().findViewById<LinearLayout>(R.id.llAllergens).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llCheckout).visibility = View.VISIBLE

            if (viewModel.showQuantity) {
                requireView().findViewById<LinearLayout>(R.id.quantityAndPrice).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.priceLoader).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.quantityAndPrice).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.priceLoader).visibility = View.VISIBLE
            }

            Analytics.track(AnalyticsEvent.SCREEN_CHECKOUT)
            requireView().findViewById<ToggleButton>(R.id.donationOne).isChecked = true
            requireView().findViewById<ToggleButton>(R.id.donationTwo).isChecked = false
            requireView().findViewById<ToggleButton>(R.id.donationThree).isChecked = false
            requireView().findViewById<ToggleButton>(R.id.donationOne).setOnClickListener(LandingClickListener(this, 1))
            requireView().findViewById<ToggleButton>(R.id.donationTwo).setOnClickListener(DialogActionClickListener(this, 0))
            requireView().findViewById<ToggleButton>(R.id.donationThree).setOnClickListener(ViewClickHandler(this, 0))
            requireView().findViewById<TextView>(R.id.tvTerms).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvSelectQuantity).text = resources.getString(R.string.checkout_view_label_donation_amount)

            requireView().findViewById<LinearLayout>(R.id.donationQuantitySelector).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.quantitySelector).visibility = View.GONE
        }
    }

    /*
     * View
     */

    inner class PricePartAdapter(context: Context, val priceParts: List<PricePart>) : ArrayAdapter<PricePart>(context, 0, priceParts) {
        /**
         * Recycled rows are restyled every time, since a reused view may still carry the other
         * text appearance.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.checkout_price_part_view, parent, false)
            val pricePart = priceParts[position]

            // Bold rows, used only for the total, get the larger dark style; subtotal and tax rows
            // get the small gray one.
            val style = if (pricePart.bold) R.style.body_medium_black else R.style.body_small_medium_gray
            val label = view.findViewById<TextView>(R.id.tvLabel)
            TextViewCompat.setTextAppearance(label, style)
            label.text = pricePart.label
            val amount = view.findViewById<TextView>(R.id.tvAmount)
            TextViewCompat.setTextAppearance(amount, style)
            amount.text = pricePart.amount
            return view
        }

    }

    /**
     * One row of the price breakdown: a label, a formatted amount, and whether it is the
     * emphasised total.
     */
    inner class PricePart(val label: String, val amount: String, val bold: Boolean)

    /**
     * Lists PaymentMethods entries mixed with any other object, such as the header marker added in
     * initPaymentState. Non-PaymentMethods entries become disabled section headers.
     */
    inner class PaymentOptionAdapter(context: Context, val paymentOptions: List<Any>) : ArrayAdapter<Any>(context, 0, paymentOptions) {
        override fun isEnabled(position: Int): Boolean = getItemViewType(position) != sectionViewType

        override fun getItemViewType(postion: Int): Int {
            // Only the item's class matters, so any marker object yields the header type; the
            // marker's text is never shown.
            return if (getItem(postion) is PaymentMethods) 0 else sectionViewType
        }

        // Payment rows and section headers are recycled separately
        override fun getViewTypeCount(): Int = 2

        /**
         * Header rows are disabled by isEnabled, so the list does not treat them as tappable.
         */
        private val sectionViewType = 1
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            val type = getItemViewType(position)
            // The two view type counts keep separate recycling pools, so a convertView passed here
            // always matches the requested type.
            if (type == 0) {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.payment_option_list_item, parent, false)
                }
                val option = paymentOptions[position] as PaymentMethods
                val icon = view!!.findViewById<ImageView>(R.id.icon)
                option.paymentType?.let { icon.setImageResource(it.iconResId) }
                val titleTextView = view.findViewById<TextView>(R.id.title)
                // A voucher with recurring info shows its display value; any other method shows
                // its type's title, which needs a non-null paymentType. A non-empty lastFourDigits
                // replaces either title.
                var title = if (option.recurringInfo != null && option.paymentProvider == PaymentType.VOUCHER.name)
                    option.recurringInfo!!.getDisplayValue(PaymentType.VOUCHER)
                else
                    context.getString(option.paymentType!!.titleResId)

                if (!option.lastFourDigits.isNullOrEmpty()) {
                    title = option.lastFourDigits
                }

                titleTextView.text = title

            } else if (type == sectionViewType) {
                if(view == null){
                    view = LayoutInflater.from(context).inflate(R.layout.payment_option_section_header, parent, false)
                }
            }
            return view!!
        }

    }

    /**
     * Handles taps on the terms text. Only URLs equal to the configured privacy or terms URL open
     * a web view; any other URL does nothing.
     */
    inner class LinkHandler(url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            // Without a network connection a toast is shown and no page is opened.
            if (isNetworkConnected(requireContext())) {
                val url = getURL()
                if (url == AppConfig.instance.settings.privacyUrl) {
                    WebViewLauncher.open(
                        requireActivity(),
                        "privacy",
                        url,
                        R.string.webview_privacy_title
                    )
                } else if (url == AppConfig.instance.settings.termsUrl) {
                    WebViewLauncher.open(
                        requireActivity(),
                        "termsAndConditions",
                        url,
                        R.string.webview_terms_and_condition_title
                    )
                }
            } else {
                Toast.makeText(
                    context,
                    requireContext().getString(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /*
     * Animation
     */

    fun animateToStep(index: Int) {
        // Both indices must be within 0 to 2, since steps holds three views.
        val newStep = steps[index]
        val previousStep = steps[currentStep]

        when (index) {
            // Step 1 enables the buy buttons only when the quantity view can be shown; otherwise
            // it keeps the price loader up and leaves the buttons as they are.
            1 -> {
                if(viewModel.showQuantity) {
                    requireView().findViewById<LinearLayout>(R.id.quantityAndPrice).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.priceLoader).visibility = View.GONE

                    setBuyEnabled(true)
                    setOtherPaymentEnabled(true)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.quantityAndPrice).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.priceLoader).visibility = View.VISIBLE
                }
            }
            // Step 2 re-enables the option list, which showPaymentMethodList may have disabled.
            2 -> {
                requireView().findViewById<LinearLayout>(R.id.priceLoader).visibility = View.GONE
                requireView().findViewById<ListView>(R.id.optionList).isEnabled = true
            }
        }

        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        loader?.hide()

        val listener = AnimatorCallbacks()
        // Only the outgoing step is faded here, to alpha 0 over 200 ms; ViewTransitionConsumer
        // receives both views and the target index when that animation ends.
        listener.onEnd = ViewTransitionConsumer(previousStep, newStep, this, index)

        previousStep.animate()
                .setDuration(200)
                .alpha(0f)
                .setListener(listener)
                .start()
    }

    /*
     * Button state
     */

    fun setQuantity(number: Int) {
        // Clamps the request into the range 1 to max quantity. For example, with a max of 3, an
        // input of 5 becomes 3 and the increase button is disabled, while 0 becomes 1 and the
        // decrease button is disabled. If the max is 0 the result is still 1.
        val clipQuantity = Math.min(number, viewModel.getMaxQuantity())
        val clippedNumber = Math.max(clipQuantity, 1)
        // The price is worked out for the clamped quantity before it is stored, and
        // showPriceBreakdown also writes it into tvSelectedQuantity.
        val priceCalculation = viewModel.calculatePrice(clippedNumber)
        showPriceBreakdown(priceCalculation)
        viewModel.quantity = clippedNumber
        setIncreaseEnabled(clippedNumber < viewModel.getMaxQuantity())
        // Reaching the stock limit greys the increase icon even if setIncreaseEnabled just tinted
        // it green.
        if (clippedNumber == viewModel.getStockLimit()) {
            ImageViewCompat.setImageTintList(requireView().findViewById<ImageView>(R.id.ivIncreaseQuantity), ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.light_gray)))
        }
        setDecreaseEnabled(clippedNumber > 1)
        requireView().findViewById<TextView>(R.id.tvMaxQuantity).visibility = View.INVISIBLE
    }

    /**
     * Resets the view model and always returns to step 1; the flag is only stored in
     * keepPaymentOpen.
     */
    fun restartCheckout(keepPaymentMethodsOpen: Boolean){
        keepPaymentOpen = keepPaymentMethodsOpen
        viewModel.reset()
        animateToStep(1)
    }

    /**
     * Clickability and tint change together, so a greyed icon never reacts to taps.
     */
    fun setDecreaseEnabled(enabled: Boolean) {
        requireView().findViewById<ImageView>(R.id.ivDecreaseQuantity).isClickable = enabled
        ImageViewCompat.setImageTintList(requireView().findViewById<ImageView>(R.id.ivDecreaseQuantity), ColorStateList.valueOf(ContextCompat.getColor(requireContext(), if (enabled) R.color.brand_green_dark else R.color.light_gray)))
    }

    fun setIncreaseEnabled(enabled: Boolean) {
        requireView().findViewById<ImageView>(R.id.ivIncreaseQuantity).isClickable = enabled
        ImageViewCompat.setImageTintList(requireView().findViewById<ImageView>(R.id.ivIncreaseQuantity), ColorStateList.valueOf(ContextCompat.getColor(requireContext(), if (enabled) R.color.brand_green_dark else R.color.light_gray)))
    }

    /**
     * Both isClickable and isEnabled are set, so the button looks disabled as well as ignoring
     * taps.
     */
    fun setBuyEnabled(enabled: Boolean) {
        requireView().findViewById<Button>(R.id.btnBuy).isClickable = enabled
        requireView().findViewById<Button>(R.id.btnBuy).isEnabled = enabled
    }

    fun setOtherPaymentEnabled(enabled: Boolean) {
        requireView().findViewById<Button>(R.id.btnPaymentOther).isClickable = enabled
        requireView().findViewById<Button>(R.id.btnPaymentOther).isEnabled = enabled
    }

    fun setPaymentMethodsVisible(visible: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.llPaymentMethods).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOtherPaymentVisible(visible: Boolean) {
        requireView().findViewById<Button>(R.id.btnPaymentOther).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Price including taxes for the quantity stored in the view model, or null when the view model
     * returns no calculation.
     */
    fun getCurrentPrice(): Price? {
        val result = viewModel.calculatePrice(viewModel.quantity)
        return result?.priceIncludingTaxes
    }

    /**
     * Donations map the checked toggle to 1, 2 or 3, and fall back to 3 when neither of the first
     * two is checked. Purchases parse the label that showPriceBreakdown fills, so it must hold
     * digits.
     */
    fun getSelectedQuantity(): Int{
        return if(viewModel.isDonation){
            if(requireView().findViewById<ToggleButton>(R.id.donationOne).isChecked) {
                1
            }else if (requireView().findViewById<ToggleButton>(R.id.donationTwo).isChecked){
                2
            }else
                3
        }else
            requireView().findViewById<TextView>(R.id.tvSelectedQuantity).text.toString().toInt()
    }

    /**
     * Also makes the button visible, since the layout may start with it hidden.
     */
    fun setBuyButtonText(text: String) {
        requireView().findViewById<Button>(R.id.btnBuy).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btnBuy).text = text
    }

    /**
     * A null calculation leaves the price loader visible and changes nothing else.
     */
    fun showPriceBreakdown(priceCalculation: PriceCalculation?) {
        if (priceCalculation == null) {
            return
        }

        requireView().findViewById<LinearLayout>(R.id.priceLoader).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.quantityAndPrice).visibility = View.VISIBLE

        val priceParts = ArrayList<PricePart>()
        // The subtotal and tax rows appear only when the item asks for sales taxes and the
        // calculation has some, and taxes without a description are skipped. For example, two
        // described taxes give four rows: subtotal, two taxes and a bold total.
        if (viewModel.currentItem().information.showSalesTaxes && !priceCalculation.salesTaxes.isNullOrEmpty()) {
            priceParts.add(PricePart(resources.getString(R.string.checkout_view_label_subtotal_amount), UnitFormat.formatPrice(priceCalculation.priceExcludingTaxes), false))
            priceCalculation.salesTaxes?.let { salesTaxes ->
                for (salesTax in salesTaxes) {
                    if (salesTax.taxDescription != null) {
                        priceParts.add(PricePart(salesTax.taxDescription!!, UnitFormat.formatPrice(salesTax.taxAmount), false))
                    }
                }
            }
        }
        priceParts.add(PricePart(resources.getString(R.string.checkout_view_label_total_amount), UnitFormat.formatPrice(priceCalculation.priceIncludingTaxes), true))

        val priceAdapter = PricePartAdapter(requireContext(), priceParts)
        val priceList: ListView = requireView().findViewById(R.id.priceParts)
        priceList.adapter = priceAdapter

        //If is normal payment
        if(!viewModel.isDonation){
            val quantity: TextView = requireView().findViewById(R.id.tvSelectedQuantity)
            quantity.text = "${priceCalculation.quantity}"
        }

    }

    /**
     * Called once payment methods are loaded. It prices one unit, handles the sold-out case, sets
     * up the quantity or donation controls, picks the default payment action, and fills the
     * grouped option list. It reads payment method 0, so the list must not be empty.
     */
    fun initPaymentState() {
        // Pre-calculate price
        val priceCalculation = viewModel.calculatePrice(1)
        // The method list is shown only when there is more than one method; the default-method
        // branch below may override this.
        showPriceBreakdown(priceCalculation)

        //Show payment methods if multiple
        setPaymentMethodsVisible(viewModel.getPaymentMethods().size > 1)

        // A max quantity of 0 means sold out: an error dialog opens over step 1, and the quantity
        // is not set in this branch.
        if (viewModel.getMaxQuantity() == 0) {
            val args = Bundle()
            args.putInt("title", R.string.reservation_error_title_sold_out)
            args.putInt("message", R.string.reservation_error_description_sold_out)
            val dialog = PaymentErrorDialog()
            dialog.arguments = args
            dialog.show(childFragmentManager, "error_view")

            animateToStep(1)
        } else {
            setQuantity(1)
        }

        // ToggleButton swaps its text for textOn or textOff whenever it is checked or unchecked,
        // so all three are set to the same label to keep it fixed.
        if (viewModel.isDonation) {
            val donationOne = viewModel.donationLabel(1)
            val donationTwo = viewModel.donationLabel(2)
            val donationThree = viewModel.donationLabel(3)

            val one = requireView().findViewById<ToggleButton>(R.id.donationOne)
            one.text = donationOne
            one.textOn = donationOne
            one.textOff = donationOne
            one.visibility = View.VISIBLE
            val two = requireView().findViewById<ToggleButton>(R.id.donationTwo)
            two.text = donationTwo
            two.textOn = donationTwo
            two.textOff = donationTwo
            two.visibility = View.VISIBLE
            val three = requireView().findViewById<ToggleButton>(R.id.donationThree)
            three.text = donationThree
            three.textOn = donationThree
            three.textOff = donationThree
            three.visibility = View.VISIBLE

            setQuantity(1)
            setBuyEnabled(true)

        } else {

            requireView().findViewById<LinearLayout>(R.id.oldLayout).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivDecreaseQuantity).setOnClickListener(CheckoutNavigationClickListener(this, 1))
            requireView().findViewById<ImageView>(R.id.ivIncreaseQuantity).setOnClickListener(CheckoutClickListener(this, 1))
            setBuyEnabled(true)
        }

        val payWithCardFormat = getString(
            if (viewModel.isDonation) R.string.checkout_view_donate_button_with_card_nr
            else R.string.checkout_view_buy_button_pay_with_card_nr
        )

        val buyButtonText = getString(
            if (viewModel.isDonation) R.string.checkout_view_donate_button
            else R.string.checkout_view_buy_button )

        // Branch order sets priority: an active saved card first, then a voucher, then the
        // device-payment flag, then the plain list. A saved card or voucher becomes
        // savedPaymentMethod, which startReservation then uses.
        when {
            viewModel.getPaymentMethods()[0].providerType?.contains("adyenSavedPaymentMethod") == true
                    && viewModel.getPaymentMethods()[0].cardStatus == CardStatus.ACTIVE -> {
                setOtherPaymentVisible(true)
                setPaymentMethodsVisible(false)
                viewModel.savedPaymentMethod = viewModel.getPaymentMethods()[0]
                // The card format string is filled with the last four digits, so the button names
                // the card it will charge.
                setBuyButtonText(String.format(payWithCardFormat, viewModel.getPaymentMethods()[0].lastFourDigits))
            }

            viewModel.getPaymentMethods()[0].paymentProvider?.contains("VOUCHER") == true -> {
                setOtherPaymentVisible(true)
                setPaymentMethodsVisible(false)
                viewModel.savedPaymentMethod = viewModel.getPaymentMethods()[0]
                setBuyButtonText(String.format(payWithCardFormat, viewModel.getPaymentMethods()[0].recurringInfo!!.getDisplayValue(viewModel.getPaymentMethods()[0].paymentType!!)!!))
            }

            // Looks for a Google Pay entry and rebuilds the Adyen PaymentMethod from its JSON
            // payload. A missing entry or payload goes straight to ResultConsumer with false.
            FeatureFlags.instance.isEnabled("Make_Device_Payment_Default") -> {

                val methods = viewModel.getPaymentMethods().firstOrNull {
                    it.paymentType == PaymentType.GOOGLEPAY
                }

                val paymentMethod = methods?.adyenPayload?.let {
                    PaymentMethod.SERIALIZER.deserialize(JSONObject(it))
                }

                val callback = ResultConsumer(this, buyButtonText, 0)

                if (paymentMethod == null) {
                    callback.accept(false)
                } else {
                    val payload = Amount()
                    payload.currency = getCurrentPrice()?.currency.orEmpty()
                    payload.value = getCurrentPrice()?.minorUnits ?: 0
                    // A missing currency or a zero amount, for example when no price could be
                    // calculated, shows a generic error and reports false instead of querying
                    // availability.
                    if (payload.currency == "" || payload.value == 0) {
                        Toast.makeText(requireContext(), R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
                        callback.accept(false)
                    } else {

                    val params = PaymentComponentFactory(requireActivity(), this@EmbeddedCheckoutFragment)
                        .createConfiguration(payload)

                    // The availability check is asynchronous; its outcome reaches
                    // GooglePayAvailabilityCallback together with the matching method and the
                    // ResultConsumer.
                    GooglePayComponent.PROVIDER.isAvailable(
                        requireActivity().application,
                        paymentMethod,
                        params,
                        GooglePayAvailabilityCallback(this@EmbeddedCheckoutFragment, methods, callback)
                    )
                    }
                }
            }

            else -> {
                setPaymentMethodsVisible(true)
                setOtherPaymentVisible(false)
                setBuyButtonText(buyButtonText)
            }
        }

        // Saved methods are matched here by exact providerType, while the default check above uses
        // contains. Saved methods come first, followed by one header marker only if any exist,
        // then the rest. For example, a saved card, iDEAL and Google Pay become card, header,
        // iDEAL, Google Pay.
        val methods = ArrayList<PaymentMethods>()
        val otherMethods = ArrayList<PaymentMethods>()
        val merged = ArrayList<Any>()


        viewModel.getPaymentMethods().forEach {
            if (it.providerType == "adyenSavedPaymentMethod") methods.add(it)
            else otherMethods.add(it)
        }

        if (methods.size > 0) {
            merged.addAll(methods)
            merged.add("Header")
        }

        merged.addAll(otherMethods)

        // Payment option list
        val paymentOptionAdapter = PaymentOptionAdapter(requireContext(), merged)
        val paymentOptionList: ListView = requireView().findViewById(R.id.optionList)
        paymentOptionList.adapter = paymentOptionAdapter
        // The click listener gets the same merged list as the adapter, so list positions resolve
        // to the same entries.
        paymentOptionList.onItemClickListener = PaymentMethodItemClickListener(merged, this)

        Analytics.logEventWithProperties(AnalyticsEvent.CORE_PURCHASE_STARTED, hashMapOf<String, Any?>("Is_Donation" to viewModel.isDonation))
        Analytics.logEventWithProperties(AnalyticsEvent.BRAZE_CORE_PURCHASE_STARTED, hashMapOf<String, Any?>("Store_Name" to viewModel.getStoreName()))

        // Reports the step this fragment is on at the end of setup; donations have already set it
        // to 1.
        viewModel.setStep(currentStep)
    }

    /**
     * The popup takes a string resource as its title and is anchored to this sheet's view.
     */
    fun showErrorDialog(error: Int) {
        val confirmPopup = ConfirmPopupBuilder(requireActivity())
        confirmPopup.setTitle(error)
        confirmPopup.setPositiveText(android.R.string.ok)
        confirmPopup.fadeAnimation = true
        confirmPopup.setAnchorView(requireView())
        confirmPopup.show()
    }

    fun showCanceledDialog(header: Int, label: Int){
        val confirmPopup = ConfirmPopupBuilder(requireActivity())
        confirmPopup.setTitle(header)
        confirmPopup.setDescription(label)
        confirmPopup.setPositiveText(R.string.order_has_been_canceled_popup_btn)
        confirmPopup.fadeAnimation = true
        confirmPopup.setAnchorView(requireView())
        confirmPopup.show()
    }

    /**
     * Does nothing once the fragment is detached or the activity is finishing, and assumes the
     * host is an AppCompatActivity. A single popup instance is created and reused.
     */
    fun showLoader() {
        if (context == null || (requireContext() as AppCompatActivity).isFinishing)
            return
        if (loader == null) loader = LoadingPopup(requireContext())
        loader!!.showAt(requireView())
    }

    /**
     * Keeps exactly one toggle checked and reuses setQuantity, so the donation amount is treated
     * as a quantity from 1 to 3.
     */
    fun setDonationSelection(selected: Int){
        requireView().findViewById<ToggleButton>(R.id.donationOne).isChecked = selected == 1
        requireView().findViewById<ToggleButton>(R.id.donationTwo).isChecked = selected == 2
        requireView().findViewById<ToggleButton>(R.id.donationThree).isChecked = selected == 3

        setQuantity(selected)
    }

    /**
     * Without an item id, the flow hides the loader, resets to step 1 and shows a generic error.
     * Otherwise it passes the chosen method and checkout context to the payment fragment.
     */
    fun startEmbeddedPayment(transaction: PaymentMethods){
        val itemId = item?.information?.itemId
        if (itemId == null){
            loader?.hide()
            restartCheckout(false)
            animateToStep(1)
            Toast.makeText(requireContext(), getString(R.string.generic_err_undefined_error), Toast.LENGTH_SHORT).show()
            return
        }

        val isDonation = viewModel.isDonation
        // return_url is non-null here because onViewCreated dismisses the sheet when it is
        // missing.
        val returnUrl = requireArguments().getString("return_url")!!
        val orderTime = orderCreatedAt
        val selectedItemId = item!!.information.itemId!!
        val brainTreeToken = viewModel.brainTreeToken

        val adyenFragment = AdyenPaymentFragment()
        val args = Bundle()

        args.putParcelable("selectedPaymentMethod", transaction)
        args.putBoolean("isDonation", isDonation)
        args.putString("returnUrl", returnUrl)
        args.putLong("orderCreatedAt", orderTime)
        args.putString("itemId", selectedItemId)
        args.putString("brainTreeToken", brainTreeToken)

        adyenFragment.arguments = args

        // Dismissal allows state loss so it works even after state has been saved. The payment
        // fragment goes on the activity's manager because this dialog's own manager goes away with
        // it.
        dismissAllowingStateLoss()

        adyenFragment.show((requireActivity() as AppCompatActivity).supportFragmentManager, "EmbeddedPaymentFragment")

    }

    /** While loading, the buy buttons cannot be used; afterwards they can again. */
    fun setLoading(loading: Boolean) {
        // Async callbacks can call this after the view is gone; it then returns without touching
        // any views.
        if (view == null) return
        setBuyEnabled(!loading)
        setOtherPaymentEnabled(!loading)
    }

    /** The payment was given up: back to the quantity step, buttons usable again. */
    fun onPaymentAborted() {
        // Unlocks both buttons before the reset, so step 1 opens ready for another attempt.
        if (view == null) return
        setLoading(false)
        restartCheckout(false)
    }

    /** Shows the list of payment methods (step 2), usable again after a refused tap. */
    fun showPaymentMethodList(show: Boolean) {
        // The list is only animated to when it is not already the current step, which avoids
        // fading step 2 into itself.
        if (view == null) return
        requireView().findViewById<ListView>(R.id.optionList).isEnabled = show
        if (show && currentStep != 2) animateToStep(2)
    }
}
