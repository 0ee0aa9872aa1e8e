/*
 * Runs a deferred UI step for one of many screens: the constructor stores an untyped target and an
 * integer id, and run() casts the target to the type that id expects and performs that screen's
 * step. Being a plain Runnable, an instance can be posted or set as an end action, and its work
 * runs on whichever thread executes it. Several branches chain more work by building
 * DeferredActionRunnable, ViewActionConsumer or PushActionRunnable with their own ids, so each
 * id's meaning is a contract between the code that creates the object and this switch.
 */
package app.callbacks2

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.postpurchase.email.EmailPromptView
import com.app.tgtg.activities.postpurchase.success.donation.DonationSuccessActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity
import com.app.tgtg.activities.wecare.WeCareActivity
import com.braze.support.BrazeLogger
import com.braze.ui.inappmessage.utils.InAppMessageWebViewClient
import app.locationpicker.LocationPickerView
import app.discover.ui.ErrorViewFragment
import app.discover.ui.InfoFragment
import app.main.push.MainView
import app.main.push.PushActionRunnable
import app.autorefund.AutoRefundView
import app.discover2.RatingCardView
import app.discover2.DiscoverTracker
import app.postpurchase.share.ShareInstagramFeedAction
import app.locationpicker.ViewActionConsumer
import app.support.AnimatorCallbacks

/**
 * Runs one of several UI actions on [target], chosen by [actionId].
 */
class ActionRunnable(
    private val target: Any,
    private val actionId: Int
) : Runnable {

    /**
     * actionId picks the branch, and target must be that branch's type or the cast throws
     * ClassCastException. Any id outside 0..15 treats target as the in-app message page's web client.
     */
    override fun run() {
        when (actionId) {
            0 -> {
                val fragment = target as EmbeddedCheckoutFragment
                fragment.showLoader()
            }

            1 -> {
                val activity = target as DonationActivity
                // Looks up the checkout fragment by the "CHECKOUT" tag; when nothing is attached
                // under that tag the branch does nothing, but a fragment of another type under
                // that tag throws on the cast.
                activity.supportFragmentManager
                    .findFragmentByTag("CHECKOUT")
                    ?.let { (it as EmbeddedCheckoutFragment).restartCheckout(true) }
            }

            2 -> {
                val container = target as ConstraintLayout
                // After a 3000 ms delay the container fades out over 400 ms while moving 40 px up,
                // so it stays fully shown for about three seconds first; when that ends,
                // DeferredActionRunnable id 3 runs on the same container.
                val animator = container.animate()
                animator.duration = 400L
                animator.alpha(0f)
                animator.translationY(-40f)
                animator.startDelay = 3000L
                animator.withEndAction(DeferredActionRunnable(container, 3))
                animator.start()
            }

            3 -> {
                val activity = target as LocationPickerView
                val distanceSelectorRect = Rect()
                activity.findViewById<LinearLayout>(R.id.bottomSheetBehaviorLayout)
                    .getGlobalVisibleRect(distanceSelectorRect)
                // Writes the distance button's on-screen bounds into the activity's
                // distanceSelectorRect field in place, so code that reads that field later sees
                // the area as measured during this run.
                activity.findViewById<LinearLayout>(R.id.btnDistanceSelector)
                    .getGlobalVisibleRect(activity.distanceSelectorRect)
            }

            4 -> {
                val mainView = target as MainView
                mainView.hideAlertBanner(false)
            }

            5 -> {
                val fragment = target as ErrorViewFragment
                // When no popup exists the null-safe call skips the dismiss; the same holds for
                // the loading popup in the next branch.
                fragment.popupWindow?.dismiss()
            }

            6 -> {
                val fragment = target as InfoFragment
                fragment.loadingPopup?.hide()
            }

            7 -> {
                val activity = target as OrderActivity
                val tapToCollectView = activity.findViewById<LinearLayout>(R.id.tapToCollectView)
                // Alpha is set to 0 before the panel is made visible, so it fades in over 250 ms
                // and does not flash at full opacity for a frame.
                tapToCollectView.setAlpha(0f)
                tapToCollectView.setVisibility(View.VISIBLE)
                tapToCollectView.animate().alpha(1f)
                    .setDuration(250L)
                    .start()
                val dimView = activity.findViewById<ImageView>(R.id.dimView)
                // At the same time the dim overlay fades out over 150 ms, and when it finishes,
                // ViewActionConsumer id 3 runs with this activity.
                val dimViewAnimator = dimView.animate()
                    .alpha(0f).setDuration(150L)
                val listener = AnimatorCallbacks()
                listener.onEnd = ViewActionConsumer(activity, 3)
                dimViewAnimator.setListener(listener).start()
            }

            8 -> {
                val promptView = target as EmailPromptView
                // Caps the Lottie logo at half its progress, so the animation stops halfway
                // through.
                promptView.logo.setMaxProgress(0.5f)
                promptView.logo.playAnimation()
            }

            9 -> {
                val activity = target as DonationSuccessActivity
                val animationView = activity.findViewById<LottieAnimationView>(R.id.animation)
                animationView.playAnimation()
            }

            10 -> {
                val activity = target as PurchaseSuccessActivity
                val viewModel = activity.viewModel
                // Ends with instagramShareAvailable true whether it was null or false; when it is
                // already true, nothing is written.
                if (viewModel.instagramShareAvailable.value != null) {
                    if (!viewModel.instagramShareAvailable.value!!) {
                        viewModel.instagramShareAvailable.value = true
                    }
                } else {
                    viewModel.instagramShareAvailable.value = true
                }
                viewModel.snapChatShareAvailable.value = true
                // Sharing runs on the IO dispatcher within viewModelScope, so it is cancelled if
                // the view model is cleared; the tracking call below fires right away and does not
                // wait for it.
                viewModel.viewModelScope.launch(Dispatchers.IO) { ShareInstagramFeedAction(viewModel).share() }
                viewModel.trackShareInitiated("Instagram")
            }

            11 -> {
                val discoverTracker = target as DiscoverTracker
                DiscoverTracker.onDelayedRun(discoverTracker)
            }

            12 -> {
                val ratingCardView = target as RatingCardView
                // The would-buy-again buttons appear now, and PushActionRunnable id 4 runs on the
                // card 500 ms later. The no-argument Handler binds to the current thread's Looper,
                // so this branch must run on a thread that has one, such as the main thread.
                Handler().postDelayed(PushActionRunnable(ratingCardView, 4), 500L)
                ratingCardView.showWouldBuyAgainButtons()
            }

            13 -> {
                val activity = target as UnlockHiddenStoreActivity
                val textField = activity.findViewById<EditText>(R.id.textField)
                // The field gets focus before the keyboard is requested for it; SHOW_IMPLICIT
                // flags the request as not directly made by the user.
                textField.requestFocus()
                val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.showSoftInput(
                    activity.findViewById<EditText>(R.id.textField),
                    InputMethodManager.SHOW_IMPLICIT
                )
            }

            14 -> {
                val view = target as AutoRefundView
                view.presenter.close()
            }

            15 -> {
                val activity = target as WeCareActivity
                activity.showWeCarePopup()
            }

            else -> {
                val handler = target as InAppMessageWebViewClient
                val listener = handler.listener
                if (listener != null) {
                    // compareAndSet lets only the first caller that flips pageFinishedCalled
                    // deliver onPageFinished, so the listener hears it at most once; when there is
                    // no listener, the flag stays unchanged.
                    if (handler.pageFinishedCalled.compareAndSet(false, true)) {
                        BrazeLogger.v(InAppMessageWebViewClient.TAG, "Page may not have finished loading, but max wait time has expired. Calling onPageFinished on listener.")
                        listener.onPageFinished()
                    }
                }
            }
        }
    }
}
