/*
 * Renders one order as a status card in a RecyclerView row. bind copies the order's collection
 * time, quantity, price breakdown, order id, store, extra info, food handling, packaging and
 * status into the inflated layout, then wires the click handlers. lastState carries the previous
 * bind's state, so a state change fades the status text and icon out and back in rather than
 * swapping them at once. Many views are shown or hidden in some branches and left untouched in
 * others, so a view's final look can depend on earlier binds of the same instance. The nested
 * handlers open the store screen and expand a shortened order id.
 */
package app.order.notification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.biometric.UnitFormat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import app.helpdesk.MyOrderQuestions
import app.order.action.CancelOrderAction
import app.popup.CheckoutPriceView
import app.popup.ConfirmPopupBuilder
import app.support.AnimatorCallbacks
import app.support.TimeUtil
import app.support.bindLabels
import app.support.isNetworkConnected
import app.support.setOnClick
import androidx.core.util.Consumer
import androidx.core.widget.TextViewCompat

import com.app.tgtg.R
import com.app.tgtg.activities.helpdesk.model.HelpDeskCategory
import com.app.tgtg.activities.helpdesk.model.HelpDeskQuestion
import com.app.tgtg.activities.helpdesk.ui.ChooseQuestionActivity
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.storeview.StoreViewActivity
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.order.OrderState


/**
 * One instance can be bound many times. Each bind overwrites fields and visibilities, so state
 * from a previous order can survive where a branch does not reset it.
 */
class OrderStatusView(context: Context) : OrderCardView(context) {
    /**
     * Holds the state seen at the previous bind. It stays null until the first bind, so the first
     * bind never counts as a state change.
     */
    private var lastState: OrderState? = null


    init {
        inflate(context, R.layout.order_status_module_view, this)

        // RecyclerView.LayoutParams are used because the card is a RecyclerView child. It fills
        // the row's width and wraps its content's height.
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }
    override fun bind(order: Order) {
        // Stored in the inherited field because the extra-info popup reads it back through order!!
        // when it is clicked.
        this.order = order

        //Tracks whether the order state changed since the previous bind
        val orderStateJustChange = lastState != null && lastState != order.state
        // Overwritten only after the comparison above. For example, binding ACTIVE and then
        // REFUNDED_OR_CANCELLED gives true on the second bind, and binding the same state again
        // gives false.
        lastState = order.state

        val todayString = context.getString(R.string.generic_collection_time_label_today)
        val tomorrowString = context.getString(R.string.generic_collection_time_label_tomorrow)


        // The date only, used in the ACTIVE branch together with a today or tomorrow prefix.
        val localCollectionDate = TimeUtil.formatDate(context, order.pickupInterval?.intervalStart)

        // The full date and time with year, used by the REDEEMED, UNREDEEMED and NOT_COLLECTED
        // branches.
        var collectionDateTime = TimeUtil.formatDateTimeWithYear(context, order.pickupInterval?.intervalStart)

        //Filling UI fields with the data corresponding to the current order STATE

            if (order.state != OrderState.REFUNDED_OR_CANCELLED && order.pickupInterval != null) {
                // Shown here only when the order is not cancelled and has an interval. Nothing in
                // this block hides it; the cancelled branches further down do that.
                findViewById<ConstraintLayout>(R.id.collectionInfoLayout).visibility = View.VISIBLE
                // The !! operators are covered by the null check on pickupInterval in the
                // enclosing condition.
                findViewById<TextView>(R.id.tvCollectTime).text = String.format(context.getString(R.string.order_status_collect_time), TimeUtil.formatLocalTime(context, order.pickupInterval!!.intervalStart), TimeUtil.formatLocalTime(context,order.pickupInterval!!.intervalEnd))
            }
            findViewById<TextView>(R.id.tvQuantityLabel).text = String.format(context.getString(R.string.order_status_quantity), order.quantity)


            // Cleared first because rows are appended below, so a rebind would otherwise stack a
            // second price list under the first.
            findViewById<LinearLayout>(R.id.priceContainer).removeAllViews()

            // The subtotal and the per-tax rows are added only when taxes are to be shown and the
            // list is non-empty. A tax without a description gets no row. Example: two taxes, one
            // with a null description, give subtotal, one tax row and total, which is three rows.
            if (order.showSalesTaxes && !order.salesTaxes.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.priceContainer).addView(CheckoutPriceView(context, this.resources.getString(R.string.checkout_view_label_subtotal_amount), UnitFormat.formatPrice(order.priceExcludingTaxes)))

            order.salesTaxes?.forEach { tax ->
                tax.taxDescription?.let { description ->
                        findViewById<LinearLayout>(R.id.priceContainer).addView(CheckoutPriceView(context, description, UnitFormat.formatPrice(tax.taxAmount)))
                    }
                }
            }
            // The total row is added for every order, whether or not the tax rows were added.
            findViewById<LinearLayout>(R.id.priceContainer).addView(CheckoutPriceView(context, this.resources.getString(R.string.checkout_view_label_total_amount), UnitFormat.formatPrice(order.priceIncludingTaxes), true))

            //If the ID of the order is too big, we only show the last 4 characters and let the user click to see the full ID
            if (order.orderId.count() > 4 && findViewById<TextView>(R.id.bigOrderId).text.toString().count() <=4) {
                findViewById<TextView>(R.id.tvOrderID).text =  context.getString(R.string.order_status_order_id_click_to_see)
                // Keeps the last four characters: for a length of 8 the substring starts at index
                // 4.
                findViewById<TextView>(R.id.bigOrderId).text  = order.orderId.substring(order.orderId.count() -4)
            } else {
                findViewById<TextView>(R.id.tvOrderID).text =  context.getString(R.string.order_status_order_id)
                findViewById<TextView>(R.id.bigOrderId).text = order.orderId
            }

            findViewById<TextView>(R.id.tvStoreName).text = order.storeName
            findViewById<TextView>(R.id.storeAddress).text = order.pickupLocation?.address?.streetAddress

            // Casts the context to Activity on click. The store id extra is added only when the
            // order has one, while the two boolean extras are always sent. The slide animation is
            // applied after starting the activity.
            findViewById<ConstraintLayout>(R.id.storeInfoLayout).setOnClick {
                val activity = context as Activity
                val storeId = order.storeId
                val intent = Intent(activity, StoreViewActivity::class.java)
                if (storeId != null) {
                    intent.putExtra("store_id", storeId)
                }
                intent.putExtra("from_deeplink", false)
                intent.putExtra("we_care", false)
                activity.startActivity(intent)
                (context as Activity).overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }

        // Only ever shown here, never hidden; the NOT_COLLECTED branch below is what hides it. A
        // previous order's info therefore stays visible if the new order has none.
        if (order.itemCollectionInfo != null) {
            findViewById<ConstraintLayout>(R.id.extraInfoLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvExtraInfo).text = order.itemCollectionInfo
            findViewById<ConstraintLayout>(R.id.extraInfoLayout).setOnClick {
                ConfirmPopupBuilder(context as Activity).apply {
                    setTitle(R.string.order_what_is_next_important_title)
                    // Reads the field at click time, so the popup shows the most recently bound
                    // order's collection info.
                    description = this@OrderStatusView.order!!.itemCollectionInfo
                    setPositiveText(R.string.allergens_popup_positive_button)
                    show()
                }
            }
        }

            /**
             * Food Handling Instructions
             * There should be 2 possible food handling instructions:
             *  - if item.isBuffet, food handling must be the buffet handling instruction provided by API or default string `item_view_buffet_instructions`
             *  - Food handling instruction provided by API which we will append to buffet handling instruction if any.
             */

            var foodHandlingInstruction: String? = null
            // For buffet orders, the API's buffet instruction is used if present, otherwise the
            // default buffet string.
            if (order.isBuffet) {
                foodHandlingInstruction = order.buffetHandlingInstruction ?: resources.getString(R.string.item_view_buffet_instructions)
            }
            // Combines the two sources. Example: a buffet order with no buffet text and food text
            // "Keep cold" gives the default buffet string, " \n\n ", then "Keep cold". A
            // non-buffet order with blank food text gives null, which hides the layout.
            foodHandlingInstruction = if (!order.foodHandlingInstruction.isNullOrBlank() && foodHandlingInstruction != null) {
                foodHandlingInstruction + " \n\n " + order.foodHandlingInstruction
            } else if (!order.foodHandlingInstruction.isNullOrBlank()) {
                order.foodHandlingInstruction
            } else {
                //use buffetHandlingInstruction only
                foodHandlingInstruction
            }
            if (foodHandlingInstruction != null) {
                // Copied into a val so the click lambda captures a non-null String.
                val instructionFood = foodHandlingInstruction
                findViewById<TextView>(R.id.tvFoodSafety).text = foodHandlingInstruction
                findViewById<ConstraintLayout>(R.id.foodSafetyLayout).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.foodSafetyLayout).setOnClick{
                    ConfirmPopupBuilder(context as Activity).apply {
                        setTitle(R.string.item_view_description_food_handling_popup_title)
                        description = instructionFood
                        setPositiveText(R.string.allergens_popup_positive_button)
                        show()
                    }
                }

                val tvFoodSafety: TextView = findViewById<TextView>(R.id.tvFoodSafety)
                val foodSafetyBtn: TextView = findViewById<TextView>(R.id.foodSafetyBtn)

                val observer: ViewTreeObserver = tvFoodSafety.viewTreeObserver
                // A new listener is registered on each bind that has an instruction. The text view
                // is passed twice, along with the button.
                observer.addOnGlobalLayoutListener(FoodSafetyLayoutListener(tvFoodSafety,tvFoodSafety,foodSafetyBtn))

            } else {
                // Hidden explicitly, unlike the extra-info layout, so a rebind without
                // instructions clears a previous order's text.
                findViewById<ConstraintLayout>(R.id.foodSafetyLayout).visibility = View.GONE
            }

            /**
             * Packaging
             */
            // Shown again first, because UNKNOWN or NOT_COLLECTED on an earlier bind hid it.
            findViewById<ConstraintLayout>(R.id.packagingLayout).visibility = View.VISIBLE
            // The layout was made visible just above, so only UNKNOWN hides it. Any other value
            // that matches no branch leaves the previous packaging text showing.
            when (order.packagingOption) {
                PackagingOptions.MUST_BRING_BAG -> {
                    findViewById<TextView>(R.id.tvPackaging).text = context.getString(R.string.item_view_directions_packaging_must_bring_bag)
                }

                PackagingOptions.BAG_ALLOWED -> {
                    findViewById<TextView>(R.id.tvPackaging).text = context.getString(R.string.item_view_directions_packaging_bag_allowed)
                }

                PackagingOptions.CANT_BRING_ANYTHING -> {
                    findViewById<TextView>(R.id.tvPackaging).text = context.getString(R.string.item_view_directions_packaging_cant_bring_anything)
                }

                PackagingOptions.MUST_BRING_PACKAGING -> {
                    findViewById<TextView>(R.id.tvPackaging).text = context.getString(R.string.item_view_directions_packaging_must_bring_packaging)
                }

                PackagingOptions.ADDITIONAL_CHARGES_MAY_APPLY -> {
                    // Uses getText instead of getString, so any styling in the string resource is
                    // kept.
                    findViewById<TextView>(R.id.tvPackaging).text =
                        context.getText(R.string.item_view_packaging_additional_charge_description)
                }

                PackagingOptions.ADDITIONAL_CHARGES_MANDATED -> {
                    findViewById<TextView>(R.id.tvPackaging).text =
                        context.getText(R.string.item_view_packaging_additional_mandated_charge_description)
                }

                PackagingOptions.UNKNOWN -> {
                    findViewById<ConstraintLayout>(R.id.packagingLayout).visibility = View.GONE
                }
            }

            // With a null state, the whole status section is skipped and the status text and icon
            // keep whatever the previous bind set.
            val state = order.state
            if (state != null) {
            // Starts empty, so a state that falls to the else branch shows no status text and uses
            // the reserved icon.
            var statusText = ""
            var statusDrawable: Drawable?

            when(state) {
                OrderState.ACTIVE -> {
                    statusDrawable = context.getDrawable(R.drawable.ic_reserved_circle_checkmark)
                    statusText = context.getString(R.string.order_status_state_active)
                }
                OrderState.REDEEMED -> {
                    statusDrawable = context.getDrawable(R.drawable.ic_collected_circle_checkmark)
                    statusText = context.getString(R.string.order_status_state_redeemed)
                }
                OrderState.REFUNDED_OR_CANCELLED -> {
                    statusDrawable = context.getDrawable(R.drawable.ic_cancelled_circle_x)
                    statusText = context.getString(R.string.order_status_state_cancelled)
                }
                // UNREDEEMED shares the reserved icon with ACTIVE; it is told apart by its text
                // and by the red style applied below.
                OrderState.UNREDEEMED -> {
                    statusText = context.getString(R.string.order_status_state_unredeemed)
                    statusDrawable = context.getDrawable(R.drawable.ic_reserved_circle_checkmark)
                }
                OrderState.NOT_COLLECTED -> {
                    statusText = context.getString(R.string.order_status_state_uncollected)
                    statusDrawable = context.getDrawable(R.drawable.ic_not_collected)
                }
                else -> {
                    statusDrawable = context.getDrawable(R.drawable.ic_reserved_circle_checkmark)
                }
            }

            //Basic Checking for every order state
            if (orderStateJustChange) {
                //Animated Transition Status
                val statusCallbacks = AnimatorCallbacks()
                // Runs when the 500 ms fade-out ends. It applies the visibility changes, swaps the
                // text and fades it back in over 500 ms, so the whole transition takes about one
                // second.
                statusCallbacks.onEnd = Consumer {
                    /*
                        If the state is REFUNDED we hide the cancel button to cancel orders, the space is
                        then taken by the cancelledInfoText
                    */


                    if (state == OrderState.REFUNDED_OR_CANCELLED) {
                        // Clears the parent's layout transition so these visibility changes are
                        // not animated as well.
                        findViewById<LinearLayout>(R.id.parentLayout).layoutTransition = null
                        findViewById<TextView>(R.id.cancelledInfoText).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.btnCancel).visibility = View.GONE
                        findViewById<TextView>(R.id.cancelOrderHelpText).visibility = View.GONE
                        findViewById<TextView>(R.id.btnNeedHelp).visibility = View.VISIBLE
                    } else {
                        /*
                            In any other state we hide the cancelledInfoText
                         */
                        findViewById<TextView>(R.id.cancelledInfoText).visibility = View.GONE
                    }

                    findViewById<TextView>(R.id.tvStatus).text = statusText
                    findViewById<TextView>(R.id.tvStatus).animate().alpha(1f).duration = 500


                }
                // Starts the fade-out whose end callback is defined above; the callback must be
                // attached before the fade runs.
                findViewById<TextView>(R.id.tvStatus).animate().alpha(0f).setDuration(500L).setListener(statusCallbacks)

                //Animated Transition Image
                val imageCallbacks = AnimatorCallbacks()
                // The icon is swapped the same way: fade out, set the new drawable in the
                // callback, fade back in.
                imageCallbacks.onEnd = Consumer {
                    findViewById<ImageView>(R.id.imStatus).setImageDrawable(statusDrawable)
                    findViewById<ImageView>(R.id.imStatus).animate().alpha(1f).duration = 500
                }
                findViewById<ImageView>(R.id.imStatus).animate().alpha(0f).setDuration(500).setListener(imageCallbacks)


                // For a cancellation, the visibility changes are applied at once instead of
                // waiting for the fade callbacks. The collection block and bottom margin are also
                // hidden here, and the text and icon fades are requested again with a 500 ms start
                // delay.
                if (state == OrderState.REFUNDED_OR_CANCELLED) {
                    findViewById<LinearLayout>(R.id.parentLayout).layoutTransition = null
                    findViewById<TextView>(R.id.cancelledInfoText).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.btnCancel).visibility = View.GONE
                    findViewById<TextView>(R.id.cancelOrderHelpText).visibility = View.GONE
                    findViewById<TextView>(R.id.btnNeedHelp).visibility = View.VISIBLE
                   findViewById<ConstraintLayout>(R.id.collectionInfoLayout).visibility = View.GONE
                    findViewById<ImageView>(R.id.bottomMarginView).visibility = View.GONE


                    findViewById<TextView>(R.id.btnNeedHelp).visibility = View.VISIBLE
                    //Animated Transition Status
                    val cancelledStatusCallbacks = AnimatorCallbacks()
                    cancelledStatusCallbacks.onEnd = Consumer {
                        //Change the text of the state
                        findViewById<TextView>(R.id.tvStatus).text = statusText
                        findViewById<TextView>(R.id.tvStatus).animate().alpha(1f).duration = 500
                    }
                    findViewById<TextView>(R.id.tvStatus).animate().alpha(0f).setDuration(500L).setListener(cancelledStatusCallbacks).setStartDelay(500)

                    //Animated Transition Image
                    val cancelledImageCallbacks = AnimatorCallbacks()
                    cancelledImageCallbacks.onEnd = Consumer {
                        //Change the image
                        findViewById<ImageView>(R.id.imStatus).setImageDrawable(statusDrawable)
                        findViewById<ImageView>(R.id.imStatus).animate().alpha(1f).duration = 500
                    }
                    findViewById<ImageView>(R.id.imStatus).animate().alpha(0f).setDuration(500).setListener(cancelledImageCallbacks).setStartDelay(500)

                }
            } else {
                // Without a state change, text and icon are set at once. Only this path sets the
                // text style, red for UNREDEEMED and black otherwise, so an animated change keeps
                // the style of the earlier bind.
                val colorStyle = if(state == OrderState.UNREDEEMED) {
                    R.style.body_bold_red
                } else {
                    R.style.body_bold_black
                }
                TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.tvStatus), colorStyle)
                findViewById<TextView>(R.id.tvStatus).text = statusText
                findViewById<ImageView>(R.id.imStatus).setImageDrawable(statusDrawable)
            }
            }

            //Advanced filling of content depending on the state of the order
            when (order.state) {
                // ACTIVE expects a pickup interval; the !! means a missing one ends bind with an
                // exception. Today or tomorrow get a word prefix, and any other date gets an empty
                // prefix before the date.
                OrderState.ACTIVE -> {
                    if (TimeUtil.isToday(order.pickupInterval?.intervalStart!!)) {
                        findViewById<TextView>(R.id.tvCollectDate).text = String.format(context.getString(R.string.order_status_collect_date_pre), todayString, localCollectionDate)
                    } else if (TimeUtil.isTomorrow(order.pickupInterval?.intervalStart!!))  {
                        findViewById<TextView>(R.id.tvCollectDate).text = String.format(context.getString(R.string.order_status_collect_date_pre), tomorrowString, localCollectionDate)
                    } else {
                        findViewById<TextView>(R.id.tvCollectDate).text = String.format(context.getString(R.string.order_status_collect_date_pre), "", localCollectionDate)
                    }

                    // Each named state sets the uncollected message explicitly. States that reach
                    // the empty else branch leave all these views as a previous bind left them.
                    findViewById<ConstraintLayout>(R.id.uncollectedMessageLayout).visibility = View.GONE
                }
                OrderState.REDEEMED -> {
                    // Clears the status icon's tint mode for every non-active state.
                    findViewById<ImageView>(R.id.imStatus).imageTintMode = null
                    findViewById<TextView>(R.id.tvCollectDate).text = String.format(context.resources.getString(R.string.order_status_collect_date_post), collectionDateTime)
                    findViewById<TextView>(R.id.btnCancel).visibility = View.GONE
                    findViewById<TextView>(R.id.cancelOrderHelpText).visibility = View.GONE
                    findViewById<TextView>(R.id.btnNeedHelp).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.uncollectedMessageLayout).visibility = View.GONE
                }
                OrderState.UNREDEEMED -> {
                    findViewById<ImageView>(R.id.imStatus).imageTintMode = null
                    findViewById<TextView>(R.id.btnCancel).visibility = View.GONE
                    findViewById<TextView>(R.id.btnNeedHelp).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cancelOrderHelpText).visibility = View.GONE
                    findViewById<TextView>(R.id.tvCollectDate).text = String.format(context.getString(R.string.order_status_collect_date_unredeemed_pre), collectionDateTime)
                    // Forces the collection block visible. This matters when the card was
                    // previously bound to a state that hid it.
                    findViewById<ConstraintLayout>(R.id.collectionInfoLayout).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.bottomMarginView).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.uncollectedMessageLayout).visibility = View.GONE
                }
                OrderState.NOT_COLLECTED -> {
                    findViewById<ImageView>(R.id.imStatus).imageTintMode = null
                    findViewById<TextView>(R.id.btnCancel).visibility = View.GONE
                    findViewById<TextView>(R.id.btnNeedHelp).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cancelOrderHelpText).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.collectionInfoLayout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCollectDate).text = String.format(context.getString(R.string.order_status_collect_date_unredeemed_pre), collectionDateTime)
                    findViewById<ImageView>(R.id.bottomMarginView).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.extraInfoLayout).visibility = View.GONE
                    // The uncollected message is shown only when the state changed to
                    // NOT_COLLECTED during this instance's life. A first bind that is already
                    // NOT_COLLECTED leaves its visibility untouched.
                    if(orderStateJustChange)
                        findViewById<ConstraintLayout>(R.id.uncollectedMessageLayout).visibility = View.VISIBLE
                    // Hides packaging even though the packaging section above has just made it
                    // visible.
                    findViewById<ConstraintLayout>(R.id.packagingLayout).visibility = View.GONE
                }
                OrderState.REFUNDED_OR_CANCELLED -> {
                    findViewById<ImageView>(R.id.imStatus).imageTintMode = null
                    findViewById<TextView>(R.id.btnCancel).visibility = View.GONE
                    findViewById<TextView>(R.id.btnNeedHelp).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.cancelOrderHelpText).visibility = View.GONE
                    // Repeats the visibility set in the animated branch, so a cancelled order
                    // bound without a state change still shows the cancelled text.
                    findViewById<TextView>(R.id.cancelledInfoText).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.collectionInfoLayout).visibility = View.GONE
                    findViewById<ImageView>(R.id.bottomMarginView).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.uncollectedMessageLayout).visibility = View.GONE
                }
                else -> {

                }
            }



            /**
                 * UI Data Binding
             */
        bindLabels(context, findViewById(R.id.tvStoreName), order.storeNameAndBranch, findViewById(R.id.tvItemName), order.itemName, order.quantity?:0)
        // Adds the store screen on the store name; this handler does nothing when the order has no
        // store id.
        findViewById<TextView>(R.id.tvStoreName).setOnClick(StoreClickHandler(order, this))

        // Casts the context to OrderActivity. When offline, a toast is shown and no popup appears.
        // Otherwise the confirm popup runs CancelOrderAction on its positive button.
        findViewById<TextView>(R.id.btnCancel).setOnClick {
            val orderActivity = context as OrderActivity
            if (!isNetworkConnected(orderActivity)) {
                Toast.makeText(orderActivity, R.string.generic_error_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_LONG).show()
            } else {
                ConfirmPopupBuilder(orderActivity).apply {
                    setTitle(R.string.cancel_order_popup_title)
                    setPositiveText(R.string.cancel_order_popup_positive_btn)
                    setPositiveBackground(R.drawable.button_primary_warning_bg_states)
                    setPositiveAction(CancelOrderAction(orderActivity))
                    setNegativeText(R.string.cancel_order_popup_negative_btn)
                    show()
                }

            }
        }

        // Builds a fixed list of seven questions. The order comes from the activity's view model
        // at click time, not from the order passed to bind, and nothing opens when that value is
        // null.
        findViewById<TextView>(R.id.btnNeedHelp).setOnClick {
            val orderActivity = context as OrderActivity
            val items = arrayListOf<HelpDeskQuestion>(MyOrderQuestions.firstQuestion(), MyOrderQuestions.secondQuestion(), MyOrderQuestions.thirdQuestion(), MyOrderQuestions.fourthQuestion(), MyOrderQuestions.fifthQuestion(), MyOrderQuestions.sixthQuestion(), MyOrderQuestions.seventhQuestion())
            val model = orderActivity.getOrderViewModel()
            val currentOrder = model.orderData().currentValue() as Order?

            if (currentOrder != null) {
                val category = HelpDeskCategory(titleResId = R.string.helpdesk_topic_my_order, entity = currentOrder, analyticsName = "my_order", questions = items)
                val intent = Intent(orderActivity, ChooseQuestionActivity::class.java)
                intent.putExtra("faq", category)
                orderActivity.startActivity(intent)
                orderActivity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            }
        }
        // Expands a shortened id on click; see OrderIdClickHandler.
        findViewById<TextView>(R.id.bigOrderId).setOnClick(OrderIdClickHandler(order, this))
        // Forwards to the id field so that tapping the label expands the id too.
        findViewById<TextView>(R.id.tvOrderID).setOnClick {
            findViewById<TextView>(R.id.bigOrderId).performClick()
        }

    }

    /**
     * Toggles the cancel button and its help text together. bind hides both for non-active states
     * but never shows them, so making them visible depends on a call here.
     */
    fun setCancelButtonVisible(visible: Boolean) {
        findViewById<TextView>(R.id.btnCancel).isVisible = visible
        findViewById<TextView>(R.id.cancelOrderHelpText).isVisible = visible
    }

    /**
     * Opens the store screen only when the order has a store id and the context is an
     * OrderActivity; otherwise it does nothing. Unlike the store-info layout handler, it applies
     * no slide animation.
     */
    class StoreClickHandler(private val order: Order, private val orderStatusView: OrderStatusView) : (View) -> Unit {
        override fun invoke(p1: View) {
            if (order.storeId != null) {
                val orderActivity = orderStatusView.context as? OrderActivity
                if (orderActivity != null) {
                    val storeId = order.storeId!!
                    val intent = Intent(orderActivity, StoreViewActivity::class.java)
                    intent.putExtra("store_id", storeId)
                    intent.putExtra("from_deeplink", false)
                    intent.putExtra("we_care", false)
                    orderActivity.startActivity(intent)
                }

            }
        }
    }


    /**
     * One-way expansion: it acts only while the id is longer than 4 and the field shows at most 4
     * characters. Example: "ABC12345" shown as "2345" becomes the full id with the plain label.
     * Later clicks find 8 characters and change nothing.
     */
    class OrderIdClickHandler(private val order: Order, private val orderStatusView: OrderStatusView) : (View) -> Unit {
        override fun invoke(p1: View) {
                if (order.orderId.count() > 4 && orderStatusView.findViewById<TextView>(R.id.bigOrderId).text.toString().count() <=4) {
                    orderStatusView.findViewById<TextView>(R.id.bigOrderId).text  = order.orderId
                    orderStatusView.findViewById<TextView>(R.id.tvOrderID).text =  orderStatusView.context.getText(R.string.order_status_order_id)
                }
            }

    }

    companion object {
        const val NONE = 0
    }

}
