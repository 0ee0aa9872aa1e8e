/*
 * Holds a target and an integer kind and, when run, performs one deferred view action on that
 * target. Examples are revealing the main screen's alert popup, toggling the stored business mode,
 * hiding an order bottom sheet, raising the soft keyboard, starting the Instagram story share, or
 * fading in share screens. The target is cast to the type the chosen branch needs, so a kind
 * paired with the wrong object throws ClassCastException. Several branches chain further work
 * through animator listeners or a coroutine instead of doing it all inline.
 */
package app.callbacks

import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import app.storage.PreferencesStore
import app.discover.ui.DiscoverFragment
import app.discover2.ShareableMomentView
import app.favorites.FavoritesFragment
import app.gateway.local.AppConfig
import app.locationpicker.TaggedClickHandler
import app.main.push.MainView
import app.order.notification.OrderStatusView
import app.order.notification.ShareContainerAnimatorListener
import app.postpurchase.share.ShareInstagramStoryAction
import app.share.ShareableImageAction
import app.share.ShareableImageScreen
import app.support.AnimatorCallbacks
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.orderview.OrderActivity
import com.app.tgtg.activities.postpurchase.email.EmailPromptView
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.paymentdetail.vouchers.addvoucher.AddVoucherActivity
import com.app.tgtg.customview.AlertBanner
import com.app.tgtg.customview.BottomFadingScrollView
import com.appboy.Appboy
import com.appboy.ui.AppboyFeedFragment
import com.braze.models.inappmessage.IInAppMessage
import com.braze.support.BrazeLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Runs one of several posted view actions on [target], chosen by [kind]. */
class ViewActionRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        // Kinds 0 to 12 each select their own branch; any other value, negatives included, reaches
        // the in-app message branch.
        when (kind) {
            0 -> { bo.app.u.a(target as Context); }
            1 -> {
                var mainView = target as MainView
                // The popup is revealed only when the container does not hold a DiscoverFragment
                // and no alert is already pending.
                if ((mainView.context as MainActivity).supportFragmentManager.findFragmentById(R.id.fragmentContainer) !is DiscoverFragment && !mainView.hasPendingAlert) {

                    // Setting the flag before any animation starts means a repeated post of this
                    // runnable finds hasPendingAlert true and does nothing.
                    mainView.hasPendingAlert = true

                    // Clearing any running animation on the banner keeps it from competing with
                    // the slide and fade started below.
                    mainView.findViewById<AlertBanner>(R.id.alertBanner).clearAnimation()

                    arrayOf(mainView.findViewById<AlertBanner>(R.id.alertBanner),
                        mainView.findViewById<BottomFadingScrollView>(R.id.svPopupBox),
                        mainView.findViewById<ImageView>(R.id.ivTriangle))
                        .forEach {
                            // All three views slide back to translationY 0 together over 400 ms.
                            it.animate().setInterpolator(LinearInterpolator()).translationY(0f).setDuration(400L).start()
                        }

                    arrayOf(mainView.findViewById<AlertBanner>(R.id.alertBanner), mainView.findViewById<ConstraintLayout>(R.id.clPopupBackground))
                        .forEach {
                            it.animate().alpha(1f).setInterpolator(LinearInterpolator()).setDuration(400L).start()
                        }

                    // The popup is trimmed to its top text, centred, with the bottom text, the
                    // title and both icons removed from layout.
                    mainView.findViewById<TextView>(R.id.tvBottomText).visibility = View.GONE
                    mainView.findViewById<ImageView>(R.id.ivBottomIcon).visibility = View.GONE
                    mainView.findViewById<ImageView>(R.id.ivTopIcon).visibility = View.GONE
                    mainView.findViewById<TextView>(R.id.tvBottomTitle).visibility = View.GONE
                    mainView.findViewById<TextView>(R.id.tvTopText).gravity = Gravity.CENTER
                    mainView.findViewById<ConstraintLayout>(R.id.clPopupBackground).visibility = View.VISIBLE
                    mainView.findViewById<BottomFadingScrollView>(R.id.svPopupBox).visibility = View.VISIBLE
                    mainView.findViewById<ImageView>(R.id.ivTriangle).visibility = View.VISIBLE
                    mainView.findViewById<BottomFadingScrollView>(R.id.svPopupBox).alpha = 1f
                }
            }
            2 -> {
                var discoverFragment = target as DiscoverFragment
                // Toggle the stored business mode
                val x = !PreferencesStore.settings.getBoolean("isBusinessMode", AppConfig.currentUser().isBusiness)
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so later reads already see x.
                PreferencesStore.settings.edit().putBoolean("isBusinessMode", x).apply()
                discoverFragment.applyBusinessMode(x)
                // The is check already rules out a null activity, so the view model is updated
                // only when the fragment is attached to a MainActivity.
                if (discoverFragment.activity != null && discoverFragment.activity is MainActivity) {
                    (discoverFragment.activity as MainActivity?)!!.mainViewModel().setBusinessMode(x)
                }
            }
            3 -> {
                (target as FavoritesFragment).emptyAnimation?.playAnimation()
            }
            4 -> {
                val activity = target as OrderActivity
                var behavior = activity.bottomsheetBehavior

                // BottomSheetBehavior does not accept STATE_HIDDEN for a sheet that is not
                // hideable, so hideable must be set first.
                behavior.isHideable = true
                var behavior2 = activity.bottomsheetBehavior

                behavior2.state = BottomSheetBehavior.STATE_HIDDEN
            }
            5 -> {
                val btnNeedHelp = (target as OrderStatusView).findViewById<TextView>(R.id.btnNeedHelp).apply {
                    // Alpha is zeroed before the view becomes visible so it does not flash at full
                    // opacity ahead of the 600 ms fade.
                    alpha = 0f
                    visibility = View.VISIBLE
                }
                btnNeedHelp.animate().alpha(1f).setDuration(600L)
            }
            6 -> {
                val emailPromptView = target as EmailPromptView
                // The hint text is set first, then the field is focused so the keyboard request
                // has an editor to attach to.
                emailPromptView.tvHint.setText(emailPromptView.context.getString(R.string.postpurchase_email_promt_hint))
                emailPromptView.tfEmail.requestFocus()
                (emailPromptView.context.getSystemService("input_method") as InputMethodManager?)?.showSoftInput(emailPromptView.tfEmail, 1)
            }
            7 -> {
                val activity = target as PurchaseSuccessActivity

                val psVM = activity.viewModel()

                // Whatever its prior state, instagramShareAvailable ends up true; it is written
                // only when it is null or false.
                when {
                    (psVM.instagramShareAvailable.value != null) -> {
                        val value = psVM.instagramShareAvailable.value!!
                        if (!value) {
                            psVM.instagramShareAvailable.value = true
                        }
                    }
                    else -> {
                        psVM.instagramShareAvailable.value = true
                    }
                }
                // snapChatShareAvailable is set to true in every case.
                psVM.snapChatShareAvailable.value = true
                // The share runs on the IO dispatcher inside viewModelScope, so it is cancelled
                // along with the view model. The tracking call below runs right after the launch,
                // not after the share finishes.
                psVM.viewModelScope.launch(Dispatchers.IO) { ShareInstagramStoryAction(psVM).share() }
                psVM.trackShareInitiated("Instagram")
            }
            8 -> {
                val shareableImageScreen = target as ShareableImageScreen
                with(shareableImageScreen) {
                    // Only the card's 500 ms fade carries a listener, and ShareableImageAction
                    // with kind 1 runs when it ends; the image fades alongside with no listener.
                    findViewById<CardView>(R.id.shareableImageCard).animate().setDuration(500L).alpha(1f).setListener(
                        AnimatorCallbacks().apply { onEnd = ShareableImageAction(shareableImageScreen, 1) }
                    )
                    findViewById<ImageView>(R.id.shareableImage).animate().setDuration(500L).alpha(1f)
                }
            }
            9-> {
                var shareableMomentView = target as ShareableMomentView
                if (shareableMomentView.userSettings.isSecondViewEnabled()) {
                    shareableMomentView.showSecondView()
                }
                if (shareableMomentView.userSettings.isCloseButtonEnabled())
                    shareableMomentView.findViewById<ImageButton>(R.id.ibClose).visibility = View.VISIBLE

                // The reveal runs once per share, because shared is reset to false at the end of
                // this block.
                if (shareableMomentView.shared) {
                    ValueAnimator.ofFloat(
                        0.0f,
                        1.0f
                    ).apply {
                        duration = 600
                        // A 0 to 1 value over 600 ms drives ShareContainerAnimatorListener with
                        // kind 1, while the container itself fades in over 2000 ms.
                        addUpdateListener(ShareContainerAnimatorListener(shareableMomentView, 1))
                        start()
                    }
                    shareableMomentView.findViewById<ConstraintLayout>(R.id.shareContainer).animate().apply {
                        duration = 2000
                        alpha(1.0f)
                    }.setListener(AnimatorCallbacks().apply {
                        // When the 2000 ms fade ends, a TaggedClickHandler with kind 4 on the
                        // moment view runs as the end callback.
                        @Suppress("UNCHECKED_CAST")
                        onEnd = TaggedClickHandler(shareableMomentView, 4) as androidx.core.util.Consumer<android.animation.Animator>
                    }).start()
                    shareableMomentView.shared = false

                }
            }
            10 -> {
                val imm = target as AddVoucherActivity
                with(imm) {
                    // The field takes focus before showSoftInput so the keyboard has a focused
                    // editor; the non-null cast throws if the service lookup returns null.
                    findViewById<EditText>(R.id.textField).requestFocus()
                    ((getSystemService("input_method")) as InputMethodManager).showSoftInput(
                        findViewById<EditText>(R.id.textField),
                        InputMethodManager.SHOW_IMPLICIT
                    )
                }
            }
            11 -> { Appboy.d(target as Appboy); }
            12 -> { AppboyFeedFragment.j(target as AppboyFeedFragment); }
            else -> {
                val inAppMessage = target as IInAppMessage
                BrazeLogger.d(g8.a.a_4, "Displaying in-app message.");
                c8.a.e().c(inAppMessage, false);
            }
        }
    }
}
