package category

import com.app.tgtg.R
import kotlinx.serialization.Serializable

/** A kind of food a store filter can ask for; SHOW_ALL stands for no choice. [label] is its name. */
@Serializable
enum class ItemCategory(val label: Int) {
    SHOW_ALL(R.string.filter_category_show_all),
    MEAL(R.string.discover_bucket_meals),
    BAKED_GOODS(R.string.discover_bucket_baked_goods),
    GROCERIES(R.string.discover_bucket_groceries),
    OTHER(R.string.filter_category_other)
}
