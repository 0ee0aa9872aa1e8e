package category

import kotlinx.serialization.Serializable

/** A diet a store filter can ask for. */
@Serializable
enum class DietCategory {
    VEGETARIAN,
    VEGAN
}
