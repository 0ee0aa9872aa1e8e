package app.main.push

import app.support.TimeUtil
import com.app.tgtg.R
import com.app.tgtg.customview.AlertBanner
import java.util.concurrent.TimeUnit

/**
 * Runs every second while a collection banner is up: before the window opens the subtext counts
 * down to its start, while it is open it tells when it ends, and after it closed the banner goes.
 */
class CollectionCountdownAction(
    private val alertTimeMillis: Long,
    private val canCollectUntilMillis: Long,
    private val mainView: MainView,
    private val alertTime: String,
    private val canCollectUntil: String
) : Runnable {
    override fun run() {
        val now = TimeUtil.getServerTimeMillis()
        val banner = mainView.findViewById<AlertBanner>(R.id.alertBanner)
        when {
            now < alertTimeMillis -> banner.setSubtext(
                mainView.formatTimeUntilCollection(
                    TimeUnit.MILLISECONDS.toSeconds(alertTimeMillis - now),
                    alertTime,
                    R.string.banner_collection_starts_at_xx_today,
                    R.string.banner_collection_starts_at_xx_tomorrow,
                    R.string.banner_collection_starts_at_xx_date,
                    R.string.banner_collection_starts_in_xx_minutes,
                    R.string.banner_collection_starts_now
                )
            )
            now < canCollectUntilMillis -> banner.setSubtext(
                mainView.formatTimeUntilCollection(
                    TimeUnit.MILLISECONDS.toSeconds(canCollectUntilMillis - now),
                    canCollectUntil,
                    R.string.banner_collection_ends_at_today,
                    R.string.banner_collection_ends_at_tomorrow,
                    -1,
                    R.string.banner_collection_ends_in_xx_minutes,
                    R.string.banner_collection_ends_now
                )
            )
            else -> mainView.hideAlertBanner(true)
        }
    }
}
