/*
 * Shares a fixed image to the Instagram feed: share() resolves the insta_feed_clean drawable to a
 * Uri, then the nested class posts the feed intent on shareIntent.
 */
package app.postpurchase.share

import android.net.Uri
import com.app.tgtg.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareInstagramFeedAction(
    private val viewModel: PurchaseSuccessViewModel
) {

    suspend fun share() {
        val uri = viewModel.shareIntentFactory.getImageUri(R.drawable.insta_feed_clean)
        // Only the intent step switches to Dispatchers.Main; the Uri lookup above runs on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            ShareInstagramFeedIntent(viewModel, uri).share()
        }
    }

    class ShareInstagramFeedIntent(
        private val viewModel: PurchaseSuccessViewModel,
        private val uri: Uri
    ) {

        suspend fun share() {
            viewModel.shareIntent.postValue(
                viewModel.shareIntentFactory.createInstagramFeedIntent(uri)
            )
        }
    }
}
