/*
 * Drives the refund choice screen by sending the chosen answer, with the refunding id from the
 * support response, to the server. It then shows a result popup or a toast. The presenter
 * registers itself with the view when it is built, so the view's button clicks reach requestRefund
 * through the AutoRefundActions methods. Each request runs in the given scope on the main thread.
 * The network call moves to the IO dispatcher and is retried after a token refresh when the server
 * answers 401. close finishes the navigator Activity.
 */
package app.autorefund

import android.view.View
import android.widget.Toast
import android.app.Activity
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import app.contactus.support.ContactUsView2
import app.network.api.ApiClient
import app.popup.LoadingPopup
import app.support.TokenUtil
import app.support.isHttpStatus
import app.support.isNetworkConnected
import app.support.showErrorToast
import com.app.tgtg.R
import com.app.tgtg.model.remote.support.RefundType
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AutoRefundPresenter(
    private val scope: CoroutineScope,
    private val view: AutoRefundView,
    private val contextHolder: ContextHolder,
    private val navigator: Activity,
    private val supportResponse: ConsumerSupportResponse
) : AutoRefundActions {

    /**
     * This must happen before any click, because the view's button handlers read its lateinit
     * presenter. The screen event is tracked once per presenter.
     */
    init {
        view.setPresenter(this)
        Analytics.track(AnalyticsEvent.SCREEN_COMPENSATION)
    }

    /**
     * Public Interface
     */
    override fun refuseRefund() {
        requestRefund(RefundType.REFUSE_REFUND)
    }

    override fun originalPayment() {
        requestRefund(RefundType.ORIGINAL_PAYMENT)
    }

    override fun close() {
        navigator.finish()
    }

    /**
     * Both answers go through here. Only the RefundType sent differs, and it also picks which
     * result popup appears.
     */
    fun requestRefund(type: RefundType) {
        // When offline, nothing is sent and no loading popup appears, so the user can press again
        // later.
        if (!isNetworkConnected(view.context)) {
            Toast.makeText(
                view.context,
                R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // The loading popup is created once per view and reused. It is shown only while the view
        // is visible, but an invisible view still sends the request.
        if (view.visibility == View.VISIBLE) {
            if (view.loadingDialog == null) {
                view.loadingDialog = LoadingPopup(view.context)
            }
            view.loadingDialog?.showAt(view)
        }

        scope.launch(Dispatchers.Main) {
            try {
                // The token is checked before the request is built and again inside the retry
                // block below.
                TokenUtil.validateToken()
                val choiceRequest =
                    ConsumerRefundChoiceRequest(supportResponse.refundingUuid, type)
                // A 401 answer refreshes the token once and repeats the call
                val result = suspend {
                    TokenUtil.validateToken()
                    try {
                        if (ApiClient.instance == null) {
                            ApiClient.instance = ApiClient(true, true)
                        }
                        ApiClient.instance!!.apiService.chooseConsumerRefund(choiceRequest)
                    } catch (e: Exception) {
                        if (e.isHttpStatus(401)) {
                            if (TokenUtil.refreshToken()) {
                                if (ApiClient.instance == null) {
                                    ApiClient.instance = ApiClient(true, true)
                                }
                                ApiClient.instance!!.apiService.chooseConsumerRefund(choiceRequest)
                            } else {
                                throw e
                            }
                        } else {
                            throw e
                        }
                    }
                }
                // A 401 can escape the block when its refresh returned false or its repeated call
                // was refused again. That triggers another refresh here and one more run of the
                // whole block, so the server can see up to four calls.
                val response = try {
                    withContext(Dispatchers.IO) {
                        result.invoke()
                    }
                } catch (e: Exception) {
                    if (e.isHttpStatus(401)) {
                        if (TokenUtil.refreshToken()) {
                            withContext(Dispatchers.IO) {
                                result.invoke()
                            }
                        } else {
                            throw e
                        }
                    } else {
                        throw e
                    }
                }

                view.loadingDialog?.hide()
                // A null body counts as a server failure: it only shows the busy toast, and no
                // analytics event is recorded.
                if (response != null) {
                    Analytics.track(AnalyticsEvent.ACTION_COMPENSATION_SELECTED, "Answer", true)
                    // Any other RefundType value still records the analytics event but shows no
                    // popup, which leaves the screen open.
                    when (type) {
                        RefundType.ORIGINAL_PAYMENT -> {
                            view.showPostSendResult(ContactUsView2.BottomSheetType.REFUNDED)
                        }
                        RefundType.REFUSE_REFUND -> {
                            view.showPostSendResult(ContactUsView2.BottomSheetType.EMAIL_CONFIRMED)
                        }
                        else -> {
                        }
                    }


                } else {
                    Toast.makeText(
                        view.context,
                        R.string.generic_error_servers_are_busy,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Throwable) {
                // Any Throwable but cancellation ends here, including a 401 after a failed refresh.
                if (e is CancellationException) throw e
                // Errors are reported through the holder's context instead of the view's.
                view.loadingDialog?.hide()
                showErrorToast(contextHolder.context, e)
            }
        }
    }
}
