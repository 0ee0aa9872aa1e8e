/*
 * Wraps a target and an integer kind in a Runnable whose run() performs one deferred UI action on
 * that target, such as refreshing a screen, shrinking an order status card or staging the
 * purchase-success animation. The target is cast to whatever type the chosen branch needs, so kind
 * and target must be paired correctly or a ClassCastException is thrown. The purchase-success
 * branch schedules further runnables on the current thread's Handler, so its steps spread over
 * about three seconds.
 */
package app.callbacks

import android.animation.ValueAnimator
import android.os.Handler
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.discover.ui.ErrorViewFragment
import app.hilt.fragment.InjectableHost
import app.itemview.animations.AnimationUpdateListener
import app.order.notification.OrderStatusView
import app.state.DelayedStateHolder
import app.support.ElasticInterpolator
import app.support.dpToPx
import app.tasks.TaskRunnable
import app.ui.handlers.DelayedActionHandler
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabdiscover.browsebuckets.BrowseBuckets
import com.app.tgtg.customview.MessageBarView

/** Runs one of several posted actions on [target], chosen by [kind]. */
class DispatchRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        // Kinds 0 to 6 each select their own branch; any other value falls to the
        // DelayedStateHolder branch.
        when (kind) {
            0 -> { bo.app.q_2.a(target as bo.app.q_2); }
            1 -> { (target as DelayedActionHandler).onDelayedAction(); }
            2 -> {
                (target as ErrorViewFragment).refresh()
            }
            3 -> {
                (target as InjectableHost).update()
            }
            4 -> {
                val orderStatusView = target as OrderStatusView
                val startHeight = orderStatusView.findViewById<CardView>(R.id.statusCard).height
                // The card shrinks by the cancel-help text's height but keeps 8.dpToPx() of it.
                // For example, a 400 px card, 120 px text and 16 px animate from 400 to 296.
                val endHeight = orderStatusView.findViewById<CardView>(R.id.statusCard).height - orderStatusView.findViewById<TextView>(R.id.cancelOrderHelpText).height + 8.dpToPx()
                val slideAnimator = ValueAnimator.ofInt(
                    startHeight,
                    endHeight
                ).apply {
                    // Each animated int goes to AnimationUpdateListener together with the card's
                    // params and the view; the cast requires those params to be LinearLayout
                    // params.
                    addUpdateListener(AnimationUpdateListener(orderStatusView.findViewById<CardView>(R.id.statusCard).layoutParams as LinearLayout.LayoutParams, orderStatusView, 1))
                    duration = 300
                }
                slideAnimator.start()
            }
            5 -> {
                val psActivity = target as PurchaseSuccessActivity
                psActivity.findViewById<LottieAnimationView>(R.id.animationView).playAnimation()
                // A ViewPropertyAnimator starts by itself on the next frame, so this 200 ms fade
                // to 1 needs no start().
                psActivity.findViewById<ImageView>(R.id.fullImage).animate().alpha(1f).setDuration(200)

                // Pivot types of 1 mean relative to self, so the image grows from its bottom
                // centre, from 60% to full width and from 25% to full height, over 800 ms;
                // fillAfter keeps the final scale.
                val scaleAnimation = ScaleAnimation(0.6f, 1.0f, 0.25f, 1f, 1, 0.5f, 1,1f)
                scaleAnimation.duration = 800
                scaleAnimation.interpolator = ElasticInterpolator(0.15, 19.0)
                scaleAnimation.fillAfter = true
                psActivity.findViewById<ImageView>(R.id.fullImage).startAnimation(scaleAnimation)

                val scaleAnimation2 = ScaleAnimation(1f, 1.0f, 1f, 0.8f, 1, 0.5f, 1,1f).apply {
                    duration = 300
                    // The top half squashes to 80% height, starting at 2500 ms and finishing at
                    // 2800 ms.
                    startOffset = 2500
                    interpolator = LinearInterpolator()
                }
                psActivity.findViewById<ImageView>(R.id.tophalfImage).startAnimation(scaleAnimation2)

                val scaleAnimation3 = ScaleAnimation(1f, 1.0f, 0.8f, 1f, 1, 0.5f, 1,1f).apply {
                    duration = 300
                    interpolator = OvershootInterpolator()
                }
                // Posted for 2800 ms, exactly when the squash ends, carrying the overshooting
                // rebound from 80% back to full height.
                Handler().postDelayed(MultiTaskRunnable(psActivity, scaleAnimation3, 2), 2800)

                // This task runs at 1500 ms, after the elastic grow ends at 800 ms and before the
                // squash starts at 2500 ms.
                Handler().postDelayed(TaskRunnable(psActivity, 6), 1500)

                // Fade the views in one after another, 300 ms apart
                arrayListOf<View>(
                    psActivity.findViewById<TextView>(R.id.description),
                    psActivity.findViewById<TextView>(R.id.hashTag),
                    psActivity.findViewById<LinearLayout>(R.id.sharingLayout),
                    psActivity.findViewById<Button>(R.id.btnNegative))
                    .forEachIndexed { index, view ->
                        view.animate().alpha(1f).setDuration(300).setStartDelay((800 + (index * 300)).toLong())
                    }
            }
            6 -> {
                (target as BrowseBuckets).messageBarView?.show(R.string.added_to_favorites_snack_message, R.drawable.ic_heart_small)
            }
            else -> {
                val holder = target as DelayedStateHolder
                holder.delayedState.value = true
            }
        }
    }
}
