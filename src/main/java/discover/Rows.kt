package discover

import com.app.tgtg.R
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.discover.response.ItemBucket
import com.app.tgtg.model.remote.discover.response.ItemSupermarketBucket
import com.app.tgtg.model.remote.item.response.Item

/** A carousel of rows paged sideways. */
class CarouselRow(val items: List<DiscoverRow>) : DiscoverRow() {
    override val layoutFile: Int get() = R.layout.discover_carousel
}

/** "Work with us" card. */
class CareersRow : DiscoverRow() {
    override val layoutFile: Int get() = R.layout.discover_careers
}

/** Asks the user to rate a collected [order]. */
class RatingRow(val order: Order) : DiscoverRow() {
    override val layoutFile: Int get() = R.layout.discover_rating
}

/** Invites the user to set food preferences. */
class RecommendationPreferencesRow : DiscoverRow() {
    override val layoutFile: Int get() = R.layout.discover_recommendation_preferences
}

/** A row of items of one bucket. */
class BucketRow(val bucket: ItemBucket) : DiscoverRow()

/** A row of supermarket stores. */
class SupermarketRow(val bucket: ItemSupermarketBucket) : DiscoverRow() {
    override val layoutFile: Int get() = R.layout.discover_supermarket_bucket_view
}

/** A donation offer. */
class DonationRow(val item: Item) : DiscoverRow() {
    override val layoutFile: Int get() = R.layout.discover_donation_view
}

/** A fixed card with no data of its own, shown through [layoutFile]. */
class StaticRow(override val layoutFile: Int) : DiscoverRow()
