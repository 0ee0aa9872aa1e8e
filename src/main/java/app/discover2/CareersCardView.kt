/*
 * Discover card for a careers row that opens the configured careers URL in a browser when tapped
 * and can be dismissed. Dismissing it stores a per-user flag in the user settings preferences and
 * logs an analytics event. It then hands the stored row back through onBucketSelected so the host
 * can act on it.
 */
package app.discover2

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.base.BaseActivity
import app.gateway.local.AppConfig
import discover.CareersRow
import discover.DiscoverRow
import app.storage.PreferencesStore
import app.support.setOnClick
import com.app.tgtg.R

@SuppressLint("ViewConstructor")
class CareersCardView(context: Context, var onBucketSelected: (DiscoverRow) -> Unit) :
    BaseDiscoverView(context, null, 0) {
    private var bucket: DiscoverRow? = null

    init {
        inflate(context, R.layout.discover_careers, this)
        layoutParams =
            RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
    }

    /**
     * Rows of any other type are ignored, and the card keeps its previous row and listeners.
     */
    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        if (discoverRow !is CareersRow) {
            return
        }
        bucket = discoverRow
        // The whole card is the click target. If no careers URL is configured, the tap does
        // nothing and no analytics event is logged.
        setOnClick {
            // Requires the view's context to resolve to a BaseActivity, or the cast fails on tap.
            val activity = FragmentComponentManager.findActivity(context) as BaseActivity
            AppConfig.instance.settings.careersUrl?.let {
                Analytics.logEvent(AnalyticsEvent.ACTION_CAREERS)
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            }
        }
        findViewById<ImageView>(R.id.closeBtn).setOnClick {
            PreferencesStore.usersettings.apply {
                // The key is the current user's id followed by "_careersCardDismissed", so the
                // dismissal is remembered per user.
                edit()
                    .putBoolean(
                        AppConfig.instance.userData.userId + "_careersCardDismissed",
                        true
                    )
                    .apply()
            }
            Analytics.logEventWithParam(AnalyticsEvent.ACTION_DISCOVER_CARD_DISMISSED, "Type", "Careers")
            // bucket is only null before a careers row has been set, and then the callback is
            // skipped.
            bucket?.let { onBucketSelected(it) }
        }
    }
}
