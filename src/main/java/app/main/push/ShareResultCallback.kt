package app.main.push

import app.postpurchase.share.PurchaseSuccessViewModel
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer

/**
 * Result of a Facebook share started from the purchase-success screen: whatever the outcome the
 * share is over, so loading ends; a completed share is recorded.
 */
class ShareResultCallback(
    private val viewModel: PurchaseSuccessViewModel,
    private val kind: Int
) : FacebookCallback<Sharer.Result> {

    override fun onSuccess(result: Sharer.Result) {
        finish()
        Analytics.trackEvent(AnalyticsEvent.CORE_SHARING_INITIATED, mapOf("Type" to "Post_Purchase", "Media" to "Facebook", "Completed" to true))
    }

    override fun onCancel() = finish()

    override fun onError(error: FacebookException) = finish()

    private fun finish() {
        viewModel.shareClicked.value = false
        viewModel.loading.value = false
    }
}
