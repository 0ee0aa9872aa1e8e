/*
 * Routes LiveData emissions to one of many screens: each instance pairs a target object with an
 * integer kind, and onChanged casts the target to the screen class that kind selects and the
 * emitted value to the type that screen expects. The branches then update that screen's views,
 * adapters, overlays and timers directly. A kind paired with the wrong target fails with a
 * ClassCastException at the first emission, and any kind not listed falls to the last branch.
 * Across emissions the dispatcher keeps only the kind-7 refresh flag. The order branch (kind 9)
 * also reads and writes the order activity's lastState, timers, sections and result code on each
 * emission.
 */
package app.observers

import android.graphics.Typeface
import android.os.Handler
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.adyen.checkout.qrcode.QRCodeView
import com.adyen.checkout.qrcode.TimerData
import com.app.tgtg.R
import com.app.tgtg.activities.access.EmailCodeAccessActivity
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.orderview.OrderRedeemer
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.PaymentDetailActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.HiddenStoresActivity
import com.app.tgtg.activities.wecare.WeCareActivity
import com.app.tgtg.customview.MessageBarView
import com.app.tgtg.customview.TGTGLoadingView
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserItemPreferences
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.PaymentMethods
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.services.user.AuthPolling

import app.access.ItemPickerDialog
import dallevia.Consent
import app.access.PickerItemClick

import app.actions.ActionDispatcher

import app.tracking.Analytics
import app.tracking.AnalyticsEvent

import app.anim.AnimationRunnable

import app.callbacks.ArgActionRunnable
import app.callbacks.DelayedRunnable

import app.callbacks2.LayoutCheckListener

import app.discover.ui.DiscoverFragment

import app.gateway.local.AppConfig
import app.gateway.local.AppSettingsManager

import app.listing.ListingAction
import app.listing.ListingFragment

import app.navigation.ActivityNavigationEvent
import app.navigation.NavigationEvent

import app.notifications.RatingNotifier

import app.order.OrderRedeemListener
import app.order.OrderRunnable
import app.order.PickupCountdownTimer
import app.order.RedeemCountdownTimer
import app.order.SheetAnimationEnd
import app.order.SheetAnimationStart
import app.order.TapToCollectClick
import app.order.UnredeemedCollectedListener
import app.order.UnredeemedNotCollectedListener
import app.order.sections.OrderSection

import app.payment.AcceptedTypesOverflowListener
import app.payment.SavedPaymentItem

import app.storage.PreferencesStore

import app.support.setOnClick
import app.hilt.fragment.InjectableHost
import app.support.AnimationCallbacks
import app.support.AnimatorCallbacks
import app.support.TimeUtil
import app.support.bindLabels
import app.support.dpToPx
import app.support.findCountryForLocale
import app.support.showErrorToast

import app.popup.LoadingPopup
import app.popup.ConfirmPopupBuilder
import app.popup.PaymentMethodIcon
import app.ui.PickerAdapter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Observer shared by several screens; [kind] selects which screen reacts to the value.
 */
class ObserverDispatcher2(
    val target: Any,
    val kind: Int,
) : Observer<Any?> {

    /**
     * Per-instance flag for the kind-7 branch. It makes sure repeated emissions never stack extra
     * refresh subscriptions on the main activity. It is set to true before subscribing.
     */
    private var refreshSubscribed = false

    /**
     * The when is tested top to bottom on kind, so each instance only ever runs one branch. Null
     * handling differs by branch: kinds 5, 6 and the final branch return on null, kind 9 treats a
     * null order as an error, and kinds 2, 8, 10, 11 and 13 cast without a null check, so a null
     * value throws there.
     */
    override fun onChanged(value: Any?) {
        when {
            this.kind == 7 -> {
                // The target must implement InjectableHost, which supplies both the main activity
                // and the update callback.
                val host = target as InjectableHost
                val mainActivity = host.mainActivity
                // The value is ignored. The first emission subscribes to user updates and adds
                // one disposable to the main activity; later emissions reuse that subscription.
                if (!refreshSubscribed) {
                    refreshSubscribed = true
                    mainActivity.addDisposable(mainActivity.refreshEvents().subscribe { host.update() })
                }
            }

            this.kind == 6 -> {
                val _this = target as DiscoverFragment
                // A null value returns at once. A false value also leaves the message bar
                // untouched, so only true shows the favourites message.
                val hack = value as Boolean? ?: return
                if (hack) {
                    // The bar is looked up in the hosting activity's layout, not in the fragment's
                    // own view.
                    val localMessageBar: MessageBarView =
                        _this.requireActivity().findViewById(R.id.discoverMessageBar)
                    localMessageBar.show(R.string.added_to_favorites_snack_message, R.drawable.ic_heart_small)
                }
            }

            this.kind == 5 -> {
                val _this = target as ItemViewActivity
                run {
                    val hack = value as Boolean? ?: return
                    if (hack) {
                        // The overlay is built on the first true and stored on the activity, so
                        // later emissions reuse the same popup. A false that arrives before any
                        // overlay exists does nothing, because of the safe call below.
                        if (_this.loadingOverlay == null) {
                            _this.loadingOverlay = LoadingPopup(_this)
                        }
                        checkNotNull(_this.loadingOverlay).showAt(_this.binding.itemContent)
                    } else {
                        _this.loadingOverlay?.hide()
                    }
                }
            }

            this.kind == 4 -> {
                val _this = target as HowDoesItWorkActivity
                val hack = value as NavigationEvent?
                if (hack is ActivityNavigationEvent) {
                    _this.finish()
                    _this.startActivity(hack.createIntent(_this))
                    // Android applies overridePendingTransition to the finish/startActivity that
                    // was just called, so it must stay directly after those two calls for the
                    // slide animation to take effect.
                    _this.overridePendingTransition(
                        R.anim.slide_in_from_right_to_left,
                        R.anim.slide_out_from_right_to_left
                    )
                }
            }

            this.kind == 3 -> {
                val _this = target as EmbeddedCheckoutFragment
                val paymentTypes = value as List<PaymentType>?
                _this.view!!.findViewById<LinearLayout>(R.id.llPaymentMethods).removeAllViews()
                _this.view!!.findViewById<LinearLayout>(R.id.llPaymentMethods).visibility = View.VISIBLE
                // Each icon is shown once, even when several payment types share it
                val icons = HashSet<Int>()
                // A null list leaves the container empty but visible.
                if (paymentTypes != null) {
                    for (type in paymentTypes) {
                        icons.add(type.iconResId)
                    }
                }
                // HashSet iteration order is unspecified, so the icons may not follow the order of
                // the payment types.
                for (iconRes in icons) {
                    val icon = PaymentMethodIcon(_this.context, iconRes)
                    _this.view!!.findViewById<LinearLayout>(R.id.llPaymentMethods).addView(icon)
                }
                // Example: five payment types that map to four distinct icons give four children,
                // and 4 > 3 attaches a layout listener that receives the view, the fragment and
                // the icon set once the row has been laid out.
                if (_this.view!!.findViewById<LinearLayout>(R.id.llPaymentMethods).childCount > 3) {
                    val methodsView: View = _this.view?.findViewById(R.id.llPaymentMethods)!!
                    methodsView.viewTreeObserver.addOnGlobalLayoutListener(
                        LayoutCheckListener(methodsView, _this, icons)
                    )
                }
            }

            this.kind == 2 -> {
                val _this = target as ItemPickerDialog
                // The cast has no null check, so a null emission throws here.
                val items = value as ArrayList<*>
                // The spinner is hidden in both outcomes, before the list is checked.
                _this.view!!.findViewById<TGTGLoadingView>(R.id.loading).visibility = View.GONE
                // An empty list is treated as a failure: the user sees a generic error toast and
                // the dialog closes.
                if (items.isEmpty()) {
                    Toast.makeText(_this.context, R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
                    _this.dismiss()
                } else {
                    // The click handler is bound to this dialog, so picks are routed back to it.
                    _this.adapter = PickerAdapter(_this.requireContext(), items, PickerItemClick(_this))
                    val viewModel = _this.viewModel()
                    // The list is cast unchecked to a Country list. The preselected entry comes
                    // from findCountryForLocale, is stored on the view model, and is then read
                    // back and passed to selectItem.
                    viewModel.selectedItem = findCountryForLocale(_this.requireContext(), items as ArrayList<com.app.tgtg.model.remote.Country>)
                    _this.selectItem(_this.viewModel().selectedItem)
                }
            }

            this.kind == 1 -> {
                val _this = target as EmailCodeAccessActivity
                val state = value as AuthPolling.State?
                Log.d("Polling", "activity, state: $state")
                when (state) {
                    AuthPolling.State.VERIFIED -> {
                        val viewModel = _this.accessViewModel
                        val loginType = Consent.EMAIL_USER
                        // The verified flag is written before the view model is told, so its
                        // handlers can already see the verified email.
                        AppConfig.instance.userData.setUserEmailVerified(true)
                        // The stored emailSignupOngoing flag chooses between completing a new
                        // sign-up and reporting a consent change for an existing account. When the
                        // flag is missing it defaults to false, which selects the consent path.
                        if (PreferencesStore.appsettings.getBoolean("emailSignupOngoing", false)) {
                            viewModel.onSignUpCompleted(loginType, "Polling")
                        } else {
                            viewModel.onConsentChanged(loginType, "Polling")
                        }
                        // Resetting the shared polling LiveData to IDLE sends this observer an
                        // IDLE value, which the empty else ignores. This way a VERIFIED result is
                        // acted on once per successful poll.
                        AuthPolling.pollingState.value = AuthPolling.State.IDLE
                    }

                    AuthPolling.State.FAILED -> {
                        // The guard keeps finish from being called a second time on an activity
                        // that is already closing.
                        if (!_this.isFinishing) {
                            _this.finish()
                        }
                        // The error toast is shown even when the activity was already finishing.
                        Toast.makeText(_this, R.string.generic_err_undefined_error, Toast.LENGTH_LONG).show()
                    }

                    else -> {}
                }
            }

            this.kind == 0 -> {
                // The value is cast to TimerData without a null check, so a null emission throws.
                QRCodeView.b(target as QRCodeView, value as TimerData)
            }

            this.kind == 8 -> {
                val _this = target as ListingFragment
                val showLoading = value as Boolean
                // The overlay shows only for the first page while the fragment is visible, and the
                // return skips the hide below. Example: true on page 1 of a visible fragment shows
                // it, while true on page 2, false, or a hidden fragment all reach hide.
                if (showLoading && (_this.isVisible)) {
                    val listState = _this.listState
                    if (listState != null && listState.page == 1) {
                        _this.loadingOverlay().showAt(_this.listView)
                        return
                    }
                }
                _this.loadingOverlay().hide()
            }

            this.kind == 9 -> {
                val _this = target as OrderActivity
                run {
                    val updatedOrder = value as Order?
                    _this.loadingOverlay().hide()
                    // A null order, or an order without a state, counts as a load failure: an
                    // error toast is shown and the activity closes with its exit transition.
                    if (updatedOrder?.state == null) {
                        Toast.makeText(
                            _this, R.string.generic_err_undefined_error,
                            Toast.LENGTH_LONG
                        ).show()
                        _this.finishAfterTransition()
                    } else {
                        // Nearby stock is requested only when the pickup location has coordinates.
                        // The request covers that point with radius 3.0, in-stock items only,
                        // pickups from the current hour and minute to hour 24 of today, first
                        // page, 20 per page.
                        if (updatedOrder.pickupLocation?.latLngInfo != null) {
                            val calendar = Calendar.getInstance()
                            val timeNow = _this.timeToday(
                                calendar[Calendar.HOUR_OF_DAY],
                                calendar[Calendar.MINUTE], 0
                            )
                            val endOfDay = _this.timeToday(24, 0, 0)
                            _this.viewModel().loadNearbyItems(
                                ListItemRequest.Builder().setUserId(
                                    AppConfig.instance.userData.userId
                                ).setLocation(
                                    updatedOrder.pickupLocation!!.latLngInfo!!
                                ).setRadius(3.0).setWithStockOnly(
                                    true
                                ).setPickupEarliest(timeNow).setPickupLatest(endOfDay).setPage(1).setPageSize(
                                    20
                                ).build()
                            )
                        }
                        // The adapter receives the new order before its sections are rebuilt
                        // below.
                        _this.orderAdapter.order = updatedOrder
                        // The upper-cased state name is cached on the activity and passed to
                        // updateStatus at the end of this branch.
                        _this.orderStateName = updatedOrder.state!!.name.uppercase(Locale.getDefault())
                        bindLabels(
                            _this, _this.findViewById(R.id.storeNameBottomSheet),
                            updatedOrder.storeNameAndBranch, _this.findViewById(R.id.tvBottomsheetItemName),
                            updatedOrder.itemName, updatedOrder.quantity!!
                        )
                        // This is true only when an earlier state was recorded and differs from
                        // the new one, so the first emission after the screen opens never counts
                        // as a change. It must be computed before lastState is overwritten on the
                        // next line; reversing the two lines would make it always false.
                        val stateUpdated = _this.lastState != null && updatedOrder.state != _this.lastState

                        _this.lastState = updatedOrder.state
                        when (updatedOrder.state) {
                            // The server names a paid, uncollected order ACTIVE (as OrderStatusView reads it); it
                            // fell to the empty else branch, so a paid order never showed as ready.
                            OrderState.READY, OrderState.ACTIVE -> {
                                // All sections are replaced at once with details, actions and
                                // pickup, so the playServicesSection insert below lands at index
                                // 2, before pickup.
                                val list = arrayListOf<OrderSection>(
                                    _this.detailsSection(), _this.actionsSection(), _this.pickupSection
                                )
                                _this.orderAdapter.items.clear()
                                _this.orderAdapter.items.addAll(list)
                                _this.orderAdapter.notifyDataSetChanged()
                                _this.findViewById<TextView>(R.id.tvBottomSheetQuantityLabel).text = String.format(
                                    _this.getString(R.string.order_status_quantity), updatedOrder.quantity
                                )
                                // The sheet slides up from a distance equal to its own height to
                                // its resting place. For example, a 600 px sheet starts 600 px
                                // lower. fillAfter keeps the final position after the animation
                                // ends.
                                val animate = TranslateAnimation(
                                    0f, 0f,
                                    _this.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).height.toFloat(), 0f
                                )
                                animate.duration = 500L
                                animate.fillAfter = true
                                animate.interpolator = DecelerateInterpolator()
                                animate.setAnimationListener(
                                    AnimationCallbacks(
                                        SheetAnimationStart(_this),
                                        SheetAnimationEnd(_this)
                                    )
                                )
                                // The animation is handed to the runnable after 500 ms, and
                                // OrderRunnable follows at 1000 ms. Both use a Handler bound to
                                // the calling thread's looper.
                                Handler().postDelayed(
                                    ArgActionRunnable(
                                        _this,
                                        animate,
                                        2
                                    ), 500L
                                )
                                Handler().postDelayed(
                                    OrderRunnable(
                                        _this,
                                        0
                                    ), 1000L
                                )
                                val timeTillRedeemOpen: Long
                                val pickupStart: Long
                                val now: Long
                                // The timeScrew setting switches both deltas to server time.
                                // Otherwise both use the device clock, so the redeem and pickup
                                // offsets always come from the same clock.
                                if (PreferencesStore.settings.contains("timeScrew")) {
                                    timeTillRedeemOpen =
                                        TimeUtil.parseUtcMillis(updatedOrder.redeemInterval!!.intervalStart) - TimeUtil.getServerTimeMillis()
                                    pickupStart = TimeUtil.parseUtcMillis(updatedOrder.pickupInterval!!.intervalStart)
                                    now = TimeUtil.getServerTimeMillis()
                                } else {
                                    timeTillRedeemOpen =
                                        TimeUtil.parseUtcMillis(updatedOrder.redeemInterval!!.intervalStart) - System.currentTimeMillis()
                                    pickupStart = TimeUtil.parseUtcMillis(updatedOrder.pickupInterval!!.intervalStart)
                                    now = System.currentTimeMillis()
                                }
                                // Example: a pickup start of 12:00 with now at 11:30 gives
                                // 1,800,000 ms, so pickup is not yet open. A start of 11:00 gives
                                // a negative value, and zero or below counts as open.
                                val timeTillPickupOpen = pickupStart - now
                                _this.pickupOpen = timeTillPickupOpen <= 0
                                _this.bottomsheetBehavior.peekHeight = 92.dpToPx()
                                // The seen flag is keyed by user id and is written as soon as the
                                // tooltip is scheduled. The tooltip therefore appears once per
                                // user on this device. It fades in over 250 ms after a 1500 ms
                                // delay, moves down by 16 dp, and runs ListingAction kind 1 when
                                // it ends.
                                val shouldShowTooltip =
                                    !PreferencesStore.usersettings.getBoolean(
                                        ((AppConfig.instance.userData.userId) + "_orderViewTooltipSeen"), false
                                    )
                                if (shouldShowTooltip) {
                                    val toolTip =
                                        _this.findViewById<LinearLayout>(R.id.tooltip)
                                    toolTip.alpha = 0f
                                    toolTip.visibility = View.VISIBLE
                                    val animator = toolTip.animate().alpha(1f).yBy(16.dpToPx().toFloat())
                                        .setDuration(250)
                                    val listener = AnimatorCallbacks()
                                    listener.onEnd = ListingAction(_this, 1)
                                    animator.setListener(listener).startDelay = 1500
                                    PreferencesStore.usersettings.edit().putBoolean(
                                        (AppConfig.instance.userData.userId) + "_orderViewTooltipSeen", true
                                    ).apply()
                                }

                                // Example: pickup opening in 2 hours is 7,200,000 ms, which is
                                // more than 4,500,000 ms (75 minutes). With the Play availability
                                // flag set, the extra section is inserted at index 2, and only
                                // that row is announced as inserted.
                                if (timeTillPickupOpen > TimeUnit.MINUTES.toMillis(75)
                                    && PreferencesStore.appsettings.getBoolean("_googlePlayAvailable", false)
                                ) {
                                    _this.orderAdapter.items.add(2, _this.playServicesSection)
                                    _this.orderAdapter.notifyItemInserted(2)
                                }

                                // canCollect takes the value of this if-expression. When pickup is
                                // open, the tap-to-collect button is enabled and wired, help is
                                // shown and cancel is hidden. Otherwise cancel follows canCancel,
                                // help appears only when cancelling is not allowed, and the
                                // countdown timers are restarted.
                                _this.canCollect = if (_this.pickupOpen) {
                                    _this.waitingForPickup = false
                                    _this.actionsSection().findViewById<TextView>(R.id.btnNeedHelp).visibility = View.VISIBLE
                                    _this.actionsSection().showCancel(false)
                                    _this.findViewById<Button>(R.id.tapToCollectBtn).isEnabled = true
                                    _this.findViewById<Button>(R.id.tapToCollectBtn).setOnClick(
                                        TapToCollectClick(_this)
                                    )
                                    _this.findViewById<Button>(R.id.tapToCollectBtn).text =
                                        _this.getString(R.string.order_bottom_sheet_collection_tap_to_collect)
                                    true
                                } else {
                                    _this.actionsSection().showCancel(updatedOrder.canCancel())
                                    _this.actionsSection()
                                        .findViewById<TextView>(R.id.btnNeedHelp).visibility = if (!updatedOrder.canCancel()) View.VISIBLE else View.GONE
                                    // Earlier timers are cancelled and cleared before new ones
                                    // start, so repeated emissions leave exactly one pickup timer
                                    // and one redeem timer running. Each counts down the
                                    // milliseconds computed above.
                                    _this.pickupTimer?.cancel()
                                    _this.redeemTimer?.cancel()
                                    _this.pickupTimer = null
                                    _this.redeemTimer = null
                                    _this.pickupTimer = PickupCountdownTimer(
                                        _this, timeTillPickupOpen
                                    ).start()
                                    _this.redeemTimer = RedeemCountdownTimer(
                                        _this, timeTillRedeemOpen
                                    ).start()
                                    false

                                }
                                // The redeem listener is attached whether pickup is open or not.
                                _this.findViewById<OrderRedeemer>(R.id.orderRedeemer).setRedeemListener(
                                    OrderRedeemListener(_this)
                                )
                            }

                            OrderState.REDEEMED -> {
                                // A rating reminder is scheduled only on a real transition into
                                // this state (see stateUpdated), and only if the user accepts push
                                // notifications.
                                if (stateUpdated) {
                                    // A single shared notifier instance is created lazily, built
                                    // with the first activity that reaches this point.
                                    if (RatingNotifier.instance == null) {
                                        RatingNotifier.instance = RatingNotifier(_this)
                                    }
                                    val notifier = RatingNotifier.instance!!
                                    if (AppConfig.instance.userData.wantsPushNotifications()) {
                                        // The delay string is "00:90:00", parsed as a UTC time of
                                        // day. The default lenient parser rolls 90 minutes into
                                        // 01:30, which is 5,400,000 ms after the epoch, so the
                                        // base delay is 90 minutes.
                                        val format = SimpleDateFormat("HH:mm:ss")
                                        format.timeZone = TimeZone.getTimeZone("UTC")
                                        val delayText = "00:" + 90.toString() + ":" + "0" + 0
                                        if (delayText.isNotEmpty()) {
                                            val ratingStart = AppSettingsManager.instance.getAppSettings().purchaseRatingStart
                                            val ratingEnd = AppSettingsManager.instance.getAppSettings().purhaseRatingEnd
                                            try {
                                                val calendarNow = Calendar.getInstance()
                                                val startCalendar = calendarNow.clone() as Calendar
                                                // Window bounds are read as HH:mm, with hours from
                                                // characters 0–1 and minutes from 3–4, and set on
                                                // today's date. A null bound or a shorter string
                                                // throws, and the catch below swallows it.
                                                startCalendar.set(Calendar.HOUR_OF_DAY, ratingStart!!.substring(0, 2).toInt())
                                                startCalendar.set(Calendar.MINUTE, ratingStart.substring(3, 5).toInt())
                                                startCalendar.set(Calendar.SECOND, 0)
                                                val windowStart = startCalendar.time
                                                val endCalendar = calendarNow.clone() as Calendar
                                                endCalendar.set(Calendar.HOUR_OF_DAY, ratingEnd!!.substring(0, 2).toInt())
                                                endCalendar.set(Calendar.MINUTE, ratingEnd.substring(3, 5).toInt())
                                                endCalendar.set(Calendar.SECOND, 0)
                                                val windowEnd = endCalendar.time
                                                val notifyCalendar = calendarNow.clone() as Calendar
                                                val notifyDate = Date()
                                                // The candidate notification time is now plus the
                                                // 90-minute delay.
                                                notifyDate.time = System.currentTimeMillis() + format.parse(delayText).time
                                                notifyCalendar.time = notifyDate
                                                val notifyAt = notifyCalendar.time
                                                val delayDate = Date()
                                                delayDate.time = format.parse(delayText).time
                                                // Example with a 10:00–21:00 window: redeemed at
                                                // 08:00 gives 09:30, which is before the start, so
                                                // the delay becomes the time left until 10:00.
                                                // Redeemed at 20:00 gives 21:30, which is past the
                                                // end, so the delay runs until 10:00 tomorrow.
                                                // Redeemed at 15:00 keeps the 90-minute delay.
                                                var delay = delayDate.time
                                                // Before the rating window the reminder moves to today's window start, after it to the next day's
                                                if (notifyAt.before(windowStart)) {
                                                    delay = windowStart.time - System.currentTimeMillis()
                                                } else if (notifyAt.after(windowEnd)) {
                                                    val nextDay = startCalendar.clone() as Calendar
                                                    nextDay.add(Calendar.DAY_OF_MONTH, 1)
                                                    delay = nextDay.time.time - System.currentTimeMillis()
                                                }
                                                val description = notifier.context.getString(
                                                    R.string.order_rating_notification_description
                                                )
                                                // The title uses the store name when the order has
                                                // one, and the generic header otherwise.
                                                val title = if (updatedOrder.storeName != null) {
                                                    String.format(
                                                        notifier.context.getString(
                                                            R.string.order_rating_notification_header_with_name
                                                        ),
                                                        updatedOrder.storeName
                                                    )
                                                } else {
                                                    notifier.context.getString(
                                                        R.string.order_rating_notification_header_no_name
                                                    )
                                                }
                                                // The delay is added to elapsedRealtime, so the
                                                // trigger time is measured on the time-since-boot
                                                // clock, not on the wall clock.
                                                notifier.schedule(
                                                    notifier.buildNotification(title, description, updatedOrder),
                                                    SystemClock.elapsedRealtime() + delay
                                                )
                                            } catch (e: Exception) {
                                                // A missing or malformed rating window skips the reminder
                                            }
                                        }
                                    }
                                }
                                // Either changed flag on the order sends the screen to
                                // showCollectionChange instead of the normal redeemed animation.
                                val collectionChanged =
                                    updatedOrder.hasCollectionTimeChanged || updatedOrder.hasCollectionStateChanged
                                // Redeemed orders show the details, actions and collected
                                // sections.
                                val list = arrayListOf<OrderSection>(
                                    _this.detailsSection(), _this.actionsSection(), _this.collectedSection
                                )
                                _this.orderAdapter.items.clear()
                                _this.orderAdapter.items.addAll(list)
                                _this.orderAdapter.notifyDataSetChanged()
                                if (collectionChanged) {
                                    _this.showCollectionChange()
                                } else {
                                    _this.findViewById<RecyclerView>(R.id.rvOrder).scrollToPosition(0)
                                    // The redeemer fades out over 250 ms, and ActionDispatcher
                                    // kind 8 runs when the fade ends.
                                    val animator = _this.findViewById<OrderRedeemer>(R.id.orderRedeemer)
                                        .animate().alpha(0f).setDuration(250)
                                    val listener = AnimatorCallbacks()
                                    listener.onEnd = ActionDispatcher(_this, 8)
                                    animator.setListener(listener).start()
                                    _this.updateHeader()
                                }
                                if (stateUpdated) {
                                    // This result code is set only on a transition into REDEEMED,
                                    // not when the screen opens on an order that was already
                                    // redeemed.
                                    _this.setResult(130)
                                }
                                // A redeemed order can never be collected, whatever the earlier
                                // value was.
                                _this.canCollect = false
                            }

                            // A cancelled order comes back from the server as REFUNDED_OR_CANCELLED; it fell to the
                            // empty else branch, so the screen never showed the cancellation.
                            OrderState.CANCELLED, OrderState.REFUNDED_OR_CANCELLED -> {
                                // Cancelled orders keep only the details and actions sections.
                                val list = arrayListOf<OrderSection>(_this.detailsSection(), _this.actionsSection())
                                _this.orderAdapter.items.clear()
                                _this.orderAdapter.items.addAll(list)
                                _this.orderAdapter.notifyDataSetChanged()
                                if (stateUpdated) {
                                    // The slide distance is 1.2 times the sheet height, so the
                                    // sheet moves fully past its bottom edge. For example, a 500
                                    // px sheet moves 600 px.
                                    val distance = (_this.findViewById<CoordinatorLayout>(R.id.orderBottomSheet)
                                        .height * 1.2).toFloat()
                                    val animate = TranslateAnimation(0f, 0f, 0f, distance)
                                    animate.duration = 500L
                                    animate.fillAfter = true
                                    // Posting to the sheet lets the animation start after the
                                    // view's pending layout. The DelayedRunnable fires at 500 ms,
                                    // matching the slide duration.
                                    _this.findViewById<CoordinatorLayout>(R.id.orderBottomSheet)
                                        .post(AnimationRunnable(_this, animate, 1))
                                    Handler().postDelayed(DelayedRunnable(_this, 4), 500L)
                                    _this.setResult(123)
                                } else {
                                    // An order that was already cancelled when the screen opened
                                    // just hides the sheet, with no animation and no result code.
                                    _this.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).visibility = View.GONE
                                }
                                // Both cancellation paths scroll the list to the top and refresh
                                // the header.
                                _this.findViewById<RecyclerView>(R.id.rvOrder).scrollToPosition(0)
                                _this.updateHeader()
                            }

                            // The server names a paid order past its pickup UNREDEEMED; it fell to the empty else
                            // branch, so the "did you collect?" prompt never showed.
                            OrderState.EXPIRED, OrderState.UNREDEEMED -> {
                                val list = arrayListOf<OrderSection>(_this.detailsSection(), _this.actionsSection())
                                _this.orderAdapter.items.clear()
                                _this.orderAdapter.items.addAll(list)
                                _this.orderAdapter.notifyDataSetChanged()
                                // The sheet is hidden and the prompt is built anew on every
                                // emission in these states.
                                _this.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).visibility = View.GONE
                                val popup = ConfirmPopupBuilder(_this)
                                popup.setTitle(R.string.order_status_unredeemed_popup_title)
                                val message = SpannableStringBuilder()
                                message.append(
                                    _this.getString(R.string.order_status_unredeemed_popup_content) + " \n\n"
                                )
                                val boldSpan = StyleSpan(Typeface.BOLD)
                                // The span start is recorded before the store name and pickup time
                                // are appended, so the bold style covers exactly that text. The
                                // question appended afterwards stays outside the span.
                                val boldStart = message.length
                                val pickupInterval = updatedOrder.pickupInterval
                                message.append(
                                    StringBuilder().append(updatedOrder.storeName).append("\n ")
                                        .append(TimeUtil.formatLocalTime(_this, pickupInterval?.intervalStart))
                                        .toString()
                                )
                                message.setSpan(boldSpan, boldStart, message.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                message.append(
                                    "\n\n" + _this.getString(R.string.order_status_unredeemed_popup_question)
                                )
                                // SpannedString takes an immutable copy of the builder, including
                                // its bold span.
                                popup.description = SpannedString(message)
                                popup.setPositiveText(R.string.order_status_unredeemed_popup_collected_positive)
                                popup.setPositiveAction(UnredeemedCollectedListener(_this))
                                popup.setNegativeText(R.string.order_status_unredeemed_popup_collected_negative)
                                popup.negativeAction = UnredeemedNotCollectedListener(_this)
                                // The popup cannot be dismissed, so the user must answer with
                                // either the collected or the not-collected button.
                                popup.cancelable = false
                                popup.show()
                                // The prompt screen is tracked each time the popup is shown.
                                Analytics.instance.trackScreen(AnalyticsEvent.SCREEN_UNREDEEMED_PROMPT)
                            }

                            OrderState.REFUNDED -> {
                                val list = arrayListOf<OrderSection>(_this.detailsSection(), _this.actionsSection())
                                _this.orderAdapter.items.clear()
                                _this.orderAdapter.items.addAll(list)
                                _this.orderAdapter.notifyDataSetChanged()
                                _this.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).visibility = View.GONE
                                // Refunded orders hide the sheet and set their own result code,
                                // with no prompt.
                                _this.setResult(131)
                            }

                            else -> {}
                        }
                        // updateStatus runs for every non-null state, including states that fall
                        // to the empty else above.
                        _this.updateStatus(_this.orderStateName, _this.canCollect)
                        // The list's layout manager and adapter are assigned again on every
                        // emission, after all section changes are done.
                        _this.findViewById<RecyclerView>(R.id.rvOrder).apply {
                            layoutManager = LinearLayoutManager(_this, RecyclerView.VERTICAL, false).apply {
                                orientation = RecyclerView.VERTICAL
                            }
                            adapter = _this.orderAdapter
                        }
                    }
                }
            }

            this.kind == 10 -> {
                val _this = target as PurchaseSuccessActivity
                run {
                    // The value is cast without a null check: true shows the overlay over the root
                    // layout, and false hides it.
                    val hack = value as Boolean
                    if (hack) {
                        _this.loadingOverlay().showAt(_this.findViewById<ConstraintLayout>(R.id.root))
                    } else {
                        _this.loadingOverlay().hide()
                    }
                }
            }

            this.kind == 11 -> {
                val _this = target as RecommendationActivity
                // The value is cast without a null check, and every emission reapplies the filter
                // marked as changed data.
                val filter = value as UserItemPreferences
                _this.applyFilter(
                    filter = filter,
                    dataChanged = true
                )
            }

            this.kind == 12 -> {
                val _this = target as PaymentDetailActivity
                run {
                    val myPaymentMethods = value as ArrayList<PaymentMethods>?
                    _this.findViewById<ScrollView>(R.id.scrollView)!!.visibility = View.VISIBLE
                    _this.findViewById<TGTGLoadingView>(R.id.loadingAnimation).visibility = View.GONE
                    // The saved-method rows are rebuilt from scratch on each emission.
                    checkNotNull(_this.paymentsAdapter).itemAdapter.clear()
                    for (paymentMethod in myPaymentMethods!!) {
                        // Only methods with one of the two saved-method provider types become rows
                        // in the list.
                        if (paymentMethod.providerType == "adyenSavedPaymentMethod"
                            || paymentMethod.providerType == "braintreeSavedPaymentMethod"
                        ) {
                            checkNotNull(_this.paymentsAdapter).itemAdapter.add(
                                SavedPaymentItem(paymentMethod)
                            )
                        }
                    }
                    // The accepted-types row and the other-methods block appear only when at least
                    // one method exists. Each method of the accepted provider type adds its own
                    // icon.
                    if (myPaymentMethods.isNotEmpty()) {
                        val paymentTypesLayout = _this.findViewById<LinearLayout>(R.id.llAcceptedPaymentTypes)!!
                        paymentTypesLayout.removeAllViews()
                        for (paymentMethod in myPaymentMethods) {
                            if (paymentMethod.providerType == "adyenPaymentMethod") {
                                val icon = paymentMethod.paymentType!!.iconResId
                                _this.findViewById<LinearLayout>(R.id.llAcceptedPaymentTypes)!!.addView(
                                    PaymentMethodIcon(
                                        _this, icon
                                    )
                                )
                            }
                        }
                        // More than three icons attach a layout listener that receives the row,
                        // the activity and the full method list.
                        if (_this.findViewById<LinearLayout>(R.id.llAcceptedPaymentTypes).childCount > 3) {
                            _this.findViewById<View>(R.id.llAcceptedPaymentTypes)!!.apply {
                                viewTreeObserver.addOnGlobalLayoutListener(
                                    AcceptedTypesOverflowListener(
                                        this, _this,
                                        myPaymentMethods
                                    )
                                )
                            }
                        }
                        val otherMethodsLayout = _this.findViewById<ConstraintLayout>(R.id.clOtherMethods)!!
                        otherMethodsLayout.visibility = View.VISIBLE
                    }

                    // The voucher list is shown only if some method has the VOUCHER payment type.
                    val hasVoucher =
                        myPaymentMethods.any { it.paymentType === PaymentType.VOUCHER }

                    with(_this.findViewById<RecyclerView>(R.id.rvActiveVouchers)!!) {
                        visibility = if (hasVoucher) View.VISIBLE else View.GONE
                    }

                    // This passes true when no method has a saved provider type. For example, a
                    // list holding only accepted-type entries gives true.
                    _this.setNoSavedMethods(
                        myPaymentMethods
                            .firstOrNull {
                                it.providerType == "adyenSavedPaymentMethod"
                                        || it.providerType == "braintreeSavedPaymentMethod"
                            } == null
                    )
                }
            }

            this.kind == 13 -> {
                val _this = target as HiddenStoresActivity
                // The cast has no null check, so a null list throws.
                val items = value as List<*>
                val noItems = _this.findViewById<LinearLayout>(R.id.noItems)
                // An empty list reveals the empty-state panel and the unlock button, fading the
                // panel in over 800 ms after 500 ms. The view model's list state is then set to 2,
                // while the non-empty path sets it to 0.
                if (items.isEmpty()) {
                    noItems.also {
                        it.alpha = 0f
                        it.visibility = View.VISIBLE
                    }
                    _this.findViewById<Button>(R.id.btnUnlockStore).visibility = View.VISIBLE
                    noItems.animate().alpha(1f).setStartDelay(500).setDuration(800).start()
                    _this.viewModel().listState().value = 2
                } else {
                    // The adapter's items are replaced wholesale and the whole data set is
                    // reported as changed.
                    val adapter = _this.adapter
                    adapter.items = items
                    adapter.notifyDataSetChanged()
                    noItems.visibility = View.GONE
                    _this.findViewById<Button>(R.id.btnUnlockStore).visibility = View.GONE
                    val itemList = _this.findViewById<RecyclerView>(R.id.itemList)

                    // The list fades in with the same 500 ms delay and 800 ms duration as the
                    // empty panel.
                    itemList.apply {
                        alpha = 0f
                        visibility = View.VISIBLE
                    }.animate().alpha(1f).setStartDelay(500).setDuration(800).start()

                    _this.viewModel().listState().value = 0
                }
            }

            else -> {
                // Every kind not matched above, including negative values and values above 13,
                // lands here and expects a WeCareActivity target.
                val _this = target as WeCareActivity
                run {
                    // A null error returns with no effect. A non-null one is shown as an error
                    // toast, and the loading view is hidden.
                    val mandatoryError = value as Throwable? ?: return
                    showErrorToast(_this, mandatoryError)
                    _this.findViewById<TGTGLoadingView>(R.id.tgtgLoadingView).visibility = View.GONE
                }
            }
        }
    }

}
