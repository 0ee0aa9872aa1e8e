/*
 * Shares a fixed image to an Instagram story: share() resolves the insta_story_clean drawable to a
 * Uri, then the nested class posts the story intent on shareIntent.
 */
package app.postpurchase.share

import android.net.Uri
import com.app.tgtg.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareInstagramStoryAction(
    private val viewModel: PurchaseSuccessViewModel
) {

    suspend fun share() {
        // shareIntentFactory is lateinit, so the view model must have it set before share() is
        // called, or this line throws.
        val uri = viewModel.shareIntentFactory.getImageUri(R.drawable.insta_story_clean)
        withContext(Dispatchers.Main) {
            ShareInstagramStoryIntent(viewModel, uri).share()
        }
    }

    class ShareInstagramStoryIntent(
        private val viewModel: PurchaseSuccessViewModel,
        private val uri: Uri
    ) {

        suspend fun share() {
            viewModel.shareIntent.postValue(
                viewModel.shareIntentFactory.createInstagramStoryIntent(uri)
            )
        }
    }
}
