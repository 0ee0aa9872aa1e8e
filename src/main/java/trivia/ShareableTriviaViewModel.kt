package trivia

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import com.app.tgtg.R
import app.navigation.LiveEvent
import sharing.ShareIntentFactory

/**
 * A food-waste fact the user can share as an image: which share buttons show, whether a share
 * is running, and the intents that carry the image to the chosen app.
 */
class ShareableTriviaViewModel : ViewModel() {

    /** True while a share is being prepared or shown. */
    @JvmField
    val isSharing = MutableLiveData(false)

    /** Whether the share buttons are shown (ObserverDispatch branch 9). */
    val showShareButtons = MutableLiveData(false)

    val loading = LiveEvent<Boolean>()

    /** Intents to start (a share chooser or a share app); the screen starts them. */
    val startIntentAction = LiveEvent<Intent>()

    var shareIntentFactory: ShareIntentFactory? = null
    var callbackManager: com.facebook.CallbackManager? = null
    var imageUri: Uri? = null

    /** The picture that is shared. */
    val imageRes: Int = R.drawable.trivia_share_image

    fun prepareShare() {
        imageUri = shareIntentFactory?.getImageUri(imageRes)
    }

    fun onShareStarted() {
        prepareShare()
        loading.value = true
    }

    fun logShare(media: String) = trackShare(media)

    fun trackShare(media: String) {
        Analytics.track(AnalyticsEvent.ACTION_SHARE_ITEM_INITIATED, "Media", media)
    }

    /** Hands the image to Instagram's story composer. */
    fun shareToInstagramStory() {
        val factory = shareIntentFactory
        val uri = imageUri
        if (factory != null && uri != null) startIntentAction.postValue(factory.createInstagramStoryIntent(uri))
        loading.postValue(false)
        isSharing.postValue(false)
    }

    fun shareToSnapchat() {
        val factory = shareIntentFactory
        val uri = imageUri
        if (factory != null && uri != null) startIntentAction.postValue(factory.createSnapChatIntent(uri))
        loading.postValue(false)
    }
}
