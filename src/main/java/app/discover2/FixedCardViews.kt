package app.discover2

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.app.tgtg.R
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.wecare.WeCareActivity
import discover.DiscoverRow
import discover.DonationRow

/** A feed card with fixed content taken from [layoutRes]. */
abstract class FixedCardView(context: Context, layoutRes: Int) : BaseDiscoverView(context) {
    var row: DiscoverRow? = null
        private set

    init {
        inflate(context, layoutRes, this)
    }

    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        row = discoverRow
    }
}

/** "Almost sold out near you" card. */
class AlmostSoldOutView(context: Context) : FixedCardView(context, R.layout.discover_almost_sold_out_view)

/** "We care" card about the company's mission; its tap opens the we care list. */
class WeCareView(context: Context) : FixedCardView(context, R.layout.discover_wecare_view) {
    init {
        setOnClickListener { context.startActivity(Intent(context, WeCareActivity::class.java)) }
    }
}

/** Tells where the feed is for and lets the user change it. */
class DiscoverLocationView(context: Context) : FixedCardView(context, R.layout.discover_location_view)

/** Offers to donate a meal; shows the donation item's store, and a tap opens the donation screen. */
class DonationView(context: Context) : FixedCardView(context, R.layout.discover_donation_view) {
    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        super.setDiscoverRow(discoverRow)
        val item = (discoverRow as? DonationRow)?.item ?: return
        findViewById<TextView>(R.id.description).text = item.store.storeName ?: ""
        setOnClickListener { context.startActivity(Intent(context, DonationActivity::class.java).putExtra("item", item)) }
    }
}

/** Nothing for sale within the chosen distance. */
class NothingWithinDistanceView(context: Context) : FixedCardView(context, R.layout.discover_nothing_within_distance_view)

/** The service is not available at the chosen place. */
class NotLiveHereView(context: Context) : FixedCardView(context, R.layout.discover_not_live_here_view)

/** No recommendations yet; the user can close the card, which removes it from the feed. */
class NoRecommendationView(context: Context) : FixedCardView(context, R.layout.discover_no_recommendation) {
    private var selfRemovalRunnable: Runnable? = null

    val bucket: DiscoverRow
        get() = checkNotNull(row)

    init {
        findViewById<android.view.View>(R.id.closeBtn).setOnClickListener { selfRemovalRunnable?.run() }
    }

    fun setSelfRemovalRunnable(runnable: Runnable) {
        selfRemovalRunnable = runnable
    }
}
