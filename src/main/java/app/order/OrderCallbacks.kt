package app.order

import android.content.Context
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.view.View
import android.view.animation.Animation
import android.widget.Button
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ui.handlers.UiEventConsumer
import com.app.tgtg.R
import com.app.tgtg.activities.orderview.OrderActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The user swiped the redeemer: the order is redeemed at the store. */
class OrderRedeemListener(private val activity: OrderActivity) : () -> Unit {
    override fun invoke() = activity.viewModel().redeem()
}

/** "Tap to collect": the sheet opens fully so the redeemer can be swiped. */
class TapToCollectClick(private val activity: OrderActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        UiEventConsumer(activity, 7).accept(null)
        activity.bottomsheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}

/** Start of the sheet's slide-in: the sheet becomes visible. */
class SheetAnimationStart(private val activity: OrderActivity) : (Animation) -> Unit {
    override fun invoke(animation: Animation) {
        activity.findViewById<CoordinatorLayout>(R.id.orderBottomSheet).visibility = View.VISIBLE
    }
}

/** End of the sheet's slide-in: the screen's entry animations are done. */
class SheetAnimationEnd(private val activity: OrderActivity) : (Animation) -> Unit {
    override fun invoke(animation: Animation) = app.ui.fade.AnimationEndHandler(activity, 1).accept(animation)
}

/** Kind 0: after the sheet has slid in, it settles at its peek height. */
class OrderRunnable(private val activity: OrderActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0 && !activity.isFinishing) {
            activity.bottomsheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }
}

/**
 * Counts down to the start of the pickup window on the collect button; at zero the order is
 * reloaded, which opens collecting.
 */
class PickupCountdownTimer(private val activity: OrderActivity, millis: Long) : CountDownTimer(millis, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        activity.findViewById<Button>(R.id.tapToCollectBtn)?.apply {
            isEnabled = false
            text = DateUtils.formatElapsedTime(millisUntilFinished / 1000)
        }
    }

    override fun onFinish() {
        activity.waitingForPickup = false
        activity.viewModel().refresh()
    }
}

/** Counts down to the moment the order may be redeemed; then the order is reloaded. */
class RedeemCountdownTimer(private val activity: OrderActivity, millis: Long) : CountDownTimer(millis, 1000L) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() = activity.viewModel().refresh()
}

/** Answer "yes, I collected it" to the expired-order popup: the order is reported as collected. */
class UnredeemedCollectedListener(private val activity: OrderActivity) : () -> Unit {
    override fun invoke() = activity.viewModel().redeem()
}

/** Answer "no, I did not collect it": the order is reported as not collected. */
class UnredeemedNotCollectedListener(private val activity: OrderActivity) : () -> Unit {
    override fun invoke() = activity.viewModel().markNotCollected()
}

/** Opens the upsell store the user tapped. */
class UpsellStoreClickListener(private val context: Context) : (com.app.tgtg.model.remote.item.response.Item) -> Unit {
    override fun invoke(item: com.app.tgtg.model.remote.item.response.Item) {
        val intent = android.content.Intent(context, com.app.tgtg.activities.itemview.ItemViewActivity::class.java)
        intent.putExtra("item_id", item.information.itemId)
        intent.putExtra("enter_from", "upsell")
        context.startActivity(intent)
    }
}
