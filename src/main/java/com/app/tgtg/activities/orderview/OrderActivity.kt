/*
 * Shows one order by wiring OrderViewModel's live data to the screen in onCreate. It sets up the
 * order list and a bottom sheet whose behavior is installed in code, and it registers observers
 * for the order, loading, redeem failures and nearby items before the first refresh() starts.
 * Sections are built on first use and kept for the activity's life, and onDestroy stops the timers
 * and the overlay the activity holds.
 */
package com.app.tgtg.activities.orderview

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.observers.ObserverDispatcher
import app.observers.ObserverDispatcher2
import app.order.OrderItemsAdapter
import app.order.notification.OrderCollectionReminderCard
import app.order.notification.OrderStatusView
import app.order.notification.UpsellCardView
import app.order.notification.WhatsNextView
import app.order.sections.OrderDetailsCard
import app.order.sections.OrderSection
import app.popup.ConfirmPopupBuilder
import app.popup.LoadingPopup
import com.app.tgtg.R
import com.app.tgtg.model.remote.order.OrderState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * One order (extra "order_id"): its details and actions in a list, and a bottom sheet with the
 * collect button and the swipe-to-redeem control. Each update of the order is rendered by
 * ObserverDispatcher2 kind 9; the loading flag dims the list (ObserverDispatcher kind 10).
 */
class OrderActivity : BaseActivity() {

    private val model: OrderViewModel by viewModels()

    lateinit var orderAdapter: OrderItemsAdapter
    lateinit var bottomsheetBehavior: BottomSheetBehavior<View>

    @JvmField var orderStateName: String = ""
    @JvmField var lastState: OrderState? = null
    @JvmField var pickupOpen: Boolean = false
    @JvmField var canCollect: Boolean = false
    @JvmField var waitingForPickup: Boolean = true
    @JvmField var pickupTimer: CountDownTimer? = null
    @JvmField var redeemTimer: CountDownTimer? = null
    @JvmField var animationsFinished: Boolean = false
    @JvmField var bottomSheetHeight: Int = 0

    private var overlay: LoadingPopup? = null
    private var details: OrderSection? = null
    private var actions: OrderSection? = null

    /**
     * Each of these three sections is created on first read, and the same instance is returned
     * afterwards. Reading playServicesSection in the nearbyItems observer is enough to create it.
     */
    val pickupSection: OrderSection by lazy { OrderSection(this, OrderCollectionReminderCard(this)) }
    val collectedSection: OrderSection by lazy { OrderSection(this, WhatsNextView(this)) }
    val playServicesSection: OrderSection by lazy { OrderSection(this, UpsellCardView(this)) }

    fun viewModel(): OrderViewModel = model

    fun getOrderViewModel(): OrderViewModel = model

    /**
     * The overlay and the two sections below are cached by hand: the first call builds the object
     * and stores it, and later calls return the stored one.
     */
    fun loadingOverlay(): LoadingPopup = overlay ?: LoadingPopup(this).also { overlay = it }

    fun detailsSection(): OrderSection = details ?: OrderSection(this, OrderDetailsCard(this)).also { details = it }

    fun actionsSection(): OrderSection = actions ?: OrderSection(this, OrderStatusView(this)).also { actions = it }

    fun isNetworkConnected(): Boolean = app.support.isNetworkConnected(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_view)
        orderAdapter = OrderItemsAdapter()
        findViewById<RecyclerView>(R.id.rvOrder).apply {
            layoutManager = LinearLayoutManager(this@OrderActivity)
            adapter = orderAdapter
            // Each row is one long-lived section view, so rows are never animated as copies.
            itemAnimator = null
        }
        val sheet = findViewById<CoordinatorLayout>(R.id.orderBottomSheet)
        // The sheet's layout params must be CoordinatorLayout.LayoutParams, so its parent has to
        // be a CoordinatorLayout, or the cast on the next line fails.
        bottomsheetBehavior = BottomSheetBehavior<View>()
        (sheet.layoutParams as CoordinatorLayout.LayoutParams).behavior = bottomsheetBehavior
        // A missing extra leaves orderId null, and refresh() then publishes a null order without
        // calling the server.
        model.orderId = intent.getStringExtra(EXTRA_ORDER_ID)
        model.orderData().observe(this, ObserverDispatcher2(this, 9))
        model.loading.observe(this, ObserverDispatcher(this, 10))
        model.redeemFailed.observe(this) { failed ->
            if (failed) {
                // Setting the flag back to false first stops a re-registered observer, which
                // LiveData hands the last value, from showing the toast and resetting the swipe
                // again.
                model.redeemFailed.value = false
                Toast.makeText(this, R.string.generic_err_undefined_error, Toast.LENGTH_SHORT).show()
                findViewById<OrderRedeemer>(R.id.orderRedeemer).reset()
            }
        }
        model.nearbyItems.observe(this) { items ->
            (playServicesSection.card as UpsellCardView).showUpsellCard = items.isNotEmpty()
        }
        // This runs after every observer is registered, so the loaded order and the loading flag
        // reach them.
        model.refresh()
    }

    /**
     * Cancelling the timers stops their callbacks from firing after the activity is gone. The
     * overlay is hidden only if it was ever created.
     */
    override fun onDestroy() {
        pickupTimer?.cancel()
        redeemTimer?.cancel()
        overlay?.hide()
        super.onDestroy()
    }

    /**
     * Today's date at [hour]:[minute]:[second] in local time, as the UTC timestamp the item
     * requests take ("yyyy-MM-dd'T'HH:mm:ss'Z'"). Hour 24 is the end of today.
     */
    fun timeToday(hour: Int, minute: Int, second: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // Adding the total seconds to local midnight lets the Calendar roll over, so hour 24 gives
        // tomorrow at 00:00 local time. With the device at UTC+2, timeToday(18, 30, 0) gives
        // 16:30:00Z of that day, because the formatter below writes in UTC and the Z is a literal.
        calendar.add(Calendar.SECOND, hour * 3600 + minute * 60 + second)
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(calendar.time)
    }

    /** The order's collection time or state changed since it was bought: the user is told. */
    fun showCollectionChange() {
        ConfirmPopupBuilder(this).apply {
            setTitle(R.string.order_collection_changed_title)
            setDescription(R.string.order_collection_changed_description)
            setPositiveText(android.R.string.ok)
            show()
        }
        updateHeader()
    }

    /** The sheet's header shows the store and bag of the current order. */
    fun updateHeader() {
        val order = model.orderData().currentValue() ?: return
        // Falls back to the plain store name, then to an empty string when both are null.
        findViewById<TextView>(R.id.storeNameBottomSheet).text = order.storeNameAndBranch ?: order.storeName.orEmpty()
        findViewById<TextView>(R.id.tvBottomsheetItemName).text = order.itemName.orEmpty()
    }

    /** Shows the order's state and whether the collect button may be used. */
    fun updateStatus(stateName: String, canCollect: Boolean) {
        findViewById<TextView>(R.id.tvOrderState).text = stateName
        findViewById<View>(R.id.tapToCollectBtn).isEnabled = canCollect
    }

    companion object {
        const val REQUEST_CODE = 702
        const val EXTRA_ORDER_ID = "order_id"
    }
}
