package app.postpurchase.share

import analytics.Analytics
import analytics.AnalyticsEvent
import android.content.Intent
import androidx.lifecycle.ViewModel
import livedata.LiveEvent
import sharing.ShareIntentFactory
import tracking.Tracker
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
    lateinit var tracker: Tracker
    var shareUrl: String? = null
    var shareTargets = arrayListOf("Nothing")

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
