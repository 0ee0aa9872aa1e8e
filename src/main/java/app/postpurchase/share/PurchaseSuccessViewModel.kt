package app.postpurchase.share

import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import app.tracking.TrackerHelper
import android.content.Intent
import androidx.lifecycle.ViewModel
import app.navigation.LiveEvent
import sharing.ShareIntentFactory
import java.util.HashMap

class PurchaseSuccessViewModel : ViewModel() {

    /**
     * Actions post through these events; an observer must be registered to receive them.
     */
    val sharingInProgress = LiveEvent<Boolean>()
    val shareIntent = LiveEvent<Intent>()
    val instagramShareAvailable = LiveEvent<Boolean>()
    val snapChatShareAvailable = LiveEvent<Boolean>()
    var selectedMedia: String? = null
    /**
     * shareIntentFactory and tracker must be assigned before any share action runs, otherwise
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var shareIntentFactory: ShareIntentFactory
    lateinit var tracker: TrackerHelper
    var shareUrl: String? = null
    var shareTargets = arrayListOf("Nothing")

    /** A share button was tapped; [loading] is true while a share is being prepared. */
    val shareClicked = LiveEvent<Boolean>()
    val loading = LiveEvent<Boolean>()

    /** The text shared to text-only targets (it carries [shareUrl]). */
    var shareText: String? = null

    /** Receives the Facebook share result; without it Facebook sharing is not offered. */
    var facebookConfig: com.facebook.CallbackManager? = null

    /** Records a share through [media] (e.g. "Snapchat"). */
    fun trackShare(media: String) {
        Analytics.trackEvent(AnalyticsEvent.CORE_SHARING_INITIATED, mapOf("Type" to "Post_Purchase", "Media" to media, "Url" to shareUrl))
    }

    /**
     * Type is always Post_Purchase; only Media varies with the caller's argument.
     */
    fun trackShareInitiated(media: String) {
        val map = HashMap<String, String>()
        map.put("Type", "Post_Purchase")
        map.put("Media", media)

        Analytics.instance.trackEvent(AnalyticsEvent.CORE_SHARING_INITIATED, map)
    }

}
