/*
 * Handles an asynchronous result for one of four screens: the constructor fixes a target, an extra
 * argument and an id, and accept() casts target, argument and the delivered value to the types
 * that id expects. Id 0 switches checkout between Google Pay and other payment methods, 1 shows
 * location search results with a hint when they are empty, 2 opens the blog web view when online,
 * and any other id runs the phone prompt's reveal animations.
 */
package app.callbacks2

import android.animation.Animator
import android.app.Activity
import android.view.View
import android.widget.Button
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.postpurchase.phone.PhonePromptView
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import app.discover.ui.InfoFragment
import app.ui.handlers.LocationSearchHandler
import app.support.AnimatorCallbacks
import app.support.isNetworkConnected
import app.postpurchase.phone.DrareFenEndAction
import web.WebViewLauncher

class ResultConsumer(
    private val target: Any,
    private val argument: Any?,
    private val actionId: Int
) : androidx.core.util.Consumer<Any?> {

    override fun accept(value: Any?) {
        when (actionId) {
            0 -> {
                val fragment = target as EmbeddedCheckoutFragment
                val errorMsg = argument as String
                val isPayAvailable = value as Boolean
                // When pay is available, the buy button is hidden and the Google Pay button shown;
                // otherwise the method list comes back and the buy button shows the message passed
                // as argument. Both findViewById calls need the fragment's view to exist, or the
                // !! throws.
                if (isPayAvailable) {
                    fragment.setOtherPaymentVisible(true)
                    fragment.setPaymentMethodsVisible(false)
                    fragment.view?.findViewById<Button>(R.id.btnBuy)!!.visibility = View.GONE
                    fragment.view?.findViewById<View>(R.id.btnGooglePay)!!.visibility = View.VISIBLE
                } else {
                    fragment.setPaymentMethodsVisible(true)
                    fragment.setOtherPaymentVisible(false)
                    fragment.setBuyButtonText(errorMsg)
                    Analytics.trackEvent(AnalyticsEvent.DEBUG_PAY_DEVICEPAY_UNSUPPORTED)
                }
            }

            1 -> {
                val handler = target as LocationSearchHandler
                val query = argument as String
                val result = value as SearchLocationResponse
                val view = handler.view
                // The list is replaced first, and locations must be non-null. noResultsShown keeps
                // the hint from being set again on each empty result: two empty results in a row
                // set it once, and a non-empty result clears the flag so the next empty one shows
                // it again.
                view.showLocations(result.locations!!)
                // No matches with a non-empty query shows the no-result message; no matches with
                // an empty query shows the plain list hint.
                if (result.locations!!.isEmpty() && query.isNotEmpty()) {
                    if (!handler.noResultsShown) {
                        view.setHintForList(R.string.location_picker_no_search_result_found_for_list)
                        view.setHintVisible(true)
                        view.setListVisible(false)
                        handler.noResultsShown = true
                    }
                } else if (result.locations!!.isEmpty()) {
                    if (!handler.noResultsShown) {
                        view.setHintForList(R.string.location_picker_hint_for_list)
                        view.setHintVisible(true)
                        view.setListVisible(false)
                        handler.noResultsShown = true
                    }
                } else {
                    view.setHintVisible(false)
                    view.setListVisible(true)
                    handler.noResultsShown = false
                }
            }

            2 -> {
                val fragment = target as InfoFragment
                val url = argument as String?
                val view = value as View
                val context = fragment.requireContext()
                // Connectivity is checked first; when offline, an error appears and neither the
                // screen event nor the web view happens.
                if (isNetworkConnected(context)) {
                    Analytics.trackEvent(AnalyticsEvent.SCREEN_BLOG)
                    WebViewLauncher.open(
                        fragment.activity as Activity,
                        "blog",
                        url,
                        R.string.webview_blog_title
                    )
                } else {
                    fragment.showError(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later)
                }
            }

            else -> {
                val view = target as PhonePromptView
                val callbacks = argument as AnimatorCallbacks
                val animation = value as Animator
                // The hint and both buttons fade in over 800 ms after an 800 ms delay, while the
                // input row starts at 200 ms, so it shows up before them.
                view.btnNegative.animate().alpha(1f).setDuration(800L).setStartDelay(800L).start()
                view.btnPositive.animate().alpha(1f).setDuration(800L).setStartDelay(800L).start()
                view.tvHint.animate().alpha(1f).setDuration(800L).setStartDelay(800L).start()
                view.logo.setMaxProgress(0.5f)

                val onEnd = AnimatorCallbacks()
                view.llInput.animate().alpha(1f).setDuration(200L).setStartDelay(200L).start()
                // DrareFenEndAction receives onEnd, the same listener it is attached through.
                view.llInput.animate().scaleX(1f).setDuration(400L)
                    .also { onEnd.onEnd = DrareFenEndAction(view, onEnd) }
                    .setListener(onEnd).start()

                // Detaches the callbacks passed as argument from the finished animation, so they
                // do not fire again if that animator runs later.
                animation.removeListener(callbacks)
            }
        }
    }
}
