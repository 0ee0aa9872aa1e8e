package app.common

import com.app.tgtg.activities.trivia.ShareableTriviaActivity

/**
 * A choice in the trivia share sheet. Kind 4 (the sheet's feed entry) hands the trivia picture
 * to Instagram's feed composer; any other kind ends the share as cancelled.
 */
class ShareCancelAction(private val activity: ShareableTriviaActivity, private val kind: Int) : Runnable {

    override fun run() {
        val viewModel = activity.getShareViewModel()
        if (kind == 4) {
            viewModel.onShareStarted()
            val factory = viewModel.shareIntentFactory
            val uri = viewModel.imageUri
            if (factory != null && uri != null) {
                viewModel.startIntentAction.postValue(factory.createInstagramFeedIntent(uri))
            }
            viewModel.trackShare("Instagram")
            viewModel.loading.postValue(false)
            viewModel.isSharing.postValue(false)
        } else {
            activity.onCancel(null)
        }
    }
}
