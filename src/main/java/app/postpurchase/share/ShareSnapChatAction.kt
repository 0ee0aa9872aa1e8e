/*
 * Shares a fixed image to Snapchat: share() resolves a drawable to a Uri, then on the main
 * dispatcher the nested class posts the factory's Snapchat intent on shareIntent.
 */
package app.postpurchase.share

import android.net.Uri
import com.app.tgtg.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareSnapChatAction(
    private val viewModel: PurchaseSuccessViewModel
) {

    suspend fun share() {
        // This reuses the Instagram story drawable; there is no separate Snapchat image here.
        val uri = viewModel.shareIntentFactory.getImageUri(R.drawable.insta_story_clean)
        withContext(Dispatchers.Main) {
            ShareSnapChatIntent(viewModel, uri).share()
        }
    }

    class ShareSnapChatIntent(
        private val viewModel: PurchaseSuccessViewModel,
        private val uri: Uri
    ) {

        suspend fun share() {
            viewModel.shareIntent.postValue(
                viewModel.shareIntentFactory.createSnapChatIntent(uri)
            )
        }
    }
}
