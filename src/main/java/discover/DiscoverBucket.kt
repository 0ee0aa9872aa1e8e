/*
 * Maps each discover bucket name used by the API to its string resources: a title and, for most
 * buckets, a title for the browsable card. The companion lookup matches a raw API name to an entry
 * while ignoring case, so callers can turn server strings into labels without naming the enum
 * constants.
 */
package discover

import androidx.annotation.StringRes
import com.app.tgtg.R

/**
 * apiName is the string compared against server values; browsableTitleRes is null for buckets that
 * have no browsable card text.
 */
enum class DiscoverBucket(
    val apiName: String,
    @StringRes val titleRes: Int,
    @StringRes val browsableTitleRes: Int?
) {

    /**
     * FAVORITES, NOTHING_TO_SAVE and ESSENTIAL_BAGS are the three entries without a browsable card
     * title.
     */
    FAVORITES("Favorites", R.string.discover_bucket_favourites, null),

    LAST_TODAY("LastToday", R.string.discover_bucket_last_today, R.string.discover_browsable_bucket_card_last_today),
    TOMORROW("Tomorrow", R.string.discover_bucket_tomorrow, R.string.discover_browsable_bucket_card_tomorrow),
    NEAR_BY("NearBy", R.string.discover_bucket_nearby, R.string.discover_browsable_bucket_card_nearby),
    COLLECT_NOW("CollectNow", R.string.discover_bucket_collect_now, R.string.discover_browsable_bucket_card_collect_now),
    MEALS("Meals", R.string.discover_bucket_meals, R.string.discover_browsable_bucket_card_meals),
    BAKED_GOODS("BakedGoods", R.string.discover_bucket_baked_goods, R.string.discover_browsable_bucket_card_baked_goods),
    GROCERIES("Groceries", R.string.discover_bucket_groceries, R.string.discover_browsable_bucket_card_groceries),
    VEGETARIAN("Vegetarian", R.string.discover_bucket_vegetarian, R.string.discover_browsable_bucket_card_vegetarian),
    BREAKFAST("Breakfast", R.string.discover_bucket_breakfast, R.string.discover_browsable_bucket_card_breakfast),
    LUNCH("Lunch", R.string.discover_bucket_lunch, R.string.discover_browsable_bucket_card_lunch),
    DINNER("Dinner", R.string.discover_bucket_dinner, R.string.discover_browsable_bucket_card_dinner),
    EVERYTHING_ELSE("EverythingElse", R.string.discover_bucket_generic, R.string.discover_browsable_bucket_card_generic),
    SOLD_OUT("SoldOut", R.string.discover_bucket_just_missed_it, R.string.discover_browsable_bucket_card_just_missed_it),
    NOTHING_TO_SAVE("NothingToSave", R.string.discover_bucket_nothing_to_save, null),

    UNLOCKED("Unlocked", R.string.discover_bucket_hidden_stores, R.string.discover_browsable_bucket_card_hidden_stores),
    PREFERRED("Preferred", R.string.discover_bucket_recommended, R.string.discover_browsable_bucket_card_recommended),

    ESSENTIAL_BAGS("EssentialBags", R.string.discover_bucket_essential_bags, null),
    VEGAN("Vegan", R.string.discover_bucket_vegan, R.string.discover_browsable_bucket_card_vegan),
    HIGHEST_RATING("HighestRating", R.string.discover_bucket_highest_rating, R.string.discover_browsable_bucket_card_highest_rating),
    MORNING("Morning", R.string.discover_bucket_morning, R.string.discover_browsable_bucket_card_morning),
    AFTERNOON("Afternoon", R.string.discover_bucket_afternoon, R.string.discover_browsable_bucket_card_afternoon),
    EVENING("Evening", R.string.discover_bucket_evening, R.string.discover_browsable_bucket_card_evening),
    SALES_ENDING_SOON("SalesEndingSoon", R.string.discover_bucket_sales_ending_soon, R.string.discover_browsable_bucket_card_sales_ending_soon),

    NEW_STORES("NewStores", R.string.discover_bucket_new_stores, R.string.discover_browsable_bucket_card_new_stores),
    FUTURE("Future", R.string.discover_bucket_future_date, R.string.discover_browsable_bucket_card_future_date),
    LAST_CHANCE_TO_SAVE("LastChanceToSave", R.string.discover_bucket_last_chance_to_save, R.string.discover_browsable_bucket_card_last_chance_to_save),
    /**
     * The apiName is "Supermarket" with a lowercase m, but because lookups ignore case,
     * "SuperMarket" also matches.
     */
    SUPER_MARKET("Supermarket", R.string.discover_bucket_supermarket, R.string.discover_browsable_bucket_card_supermarket),
    ;

    companion object Lookup {
        /**
         * Scans entries in declaration order and returns the title of the first apiName that
         * equals the argument, ignoring case; a null or unknown name returns -1. For example,
         * "lasttoday" gives the LAST_TODAY title, while "Unknown" gives -1.
         */
        fun findTitleRes(apiName: String?): Int {
            for (value in entries) {
                if (value.apiName.equals(apiName, ignoreCase = true)) {
                    return value.titleRes
                }
            }
            return -1
        }

        /**
         * Same scan, but the result is nullable: a matching bucket without a browsable title
         * returns null, while an unknown or null name returns -1, so callers must tell these two
         * apart.
         */
        fun findBrowsableTitleRes(apiName: String?): Int? {
            for (value in entries) {
                if (value.apiName.equals(apiName, ignoreCase = true)) {
                    return value.browsableTitleRes
                }
            }
            return -1
        }
    }
}
