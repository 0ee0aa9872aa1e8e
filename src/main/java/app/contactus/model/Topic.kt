package app.contactus.model

import app.common.IdProvider
import com.app.tgtg.R
import listitems.ListItem

/**
 * What an order problem was about; the label is the string resource [get] returns. NO_SELECTION is
 * the empty first entry. [refundable] topics may get an automatic refund offer.
 */
enum class Topic(private val label: Int, val refundable: Boolean) : IdProvider<Int>, ListItem {
    NO_SELECTION(R.string.contact_us_no_selection, false),
    STORE_CLOSED(R.string.contact_us_topic_store_closed, true),
    NO_FOOD_LEFT(R.string.contact_us_topic_no_food_left, true),
    FOOD_QUALITY(R.string.contact_us_topic_food_quality, false),
    STAFF(R.string.contact_us_topic_staff, false),
    OTHER(R.string.contact_us_topic_other, false);

    override fun get(): Int = label
}
