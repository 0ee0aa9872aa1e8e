package com.app.tgtg.model.local

import category.DietCategory
import category.ItemCategory
import com.app.tgtg.model.remote.item.response.Item
import kotlinx.serialization.Serializable
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale

/**
 * What the store lists show: [hideSoldOut] hides sold-out bags; [diets] and [categories] keep only
 * bags of those kinds (empty = all); the collection window runs from fromHour:fromMinute to
 * toHour:toMinute (00:00 to 24:00 = the whole day).
 */
@Serializable
class StoreFilter(
    var hideSoldOut: Boolean = false,
    val diets: MutableSet<DietCategory> = mutableSetOf(),
    val categories: MutableSet<ItemCategory> = mutableSetOf(),
    var fromHour: Int = 0,
    var fromMinute: Int = 0,
    var toHour: Int = 24,
    var toMinute: Int = 0
) {
    class TimeRange(val text: String)

    /** Whether [item] is of a chosen diet and a chosen category (none chosen keeps every item). */
    fun keeps(item: Item): Boolean =
        (diets.isEmpty() || diets.any { it.name in item.information.dietCategories.orEmpty() }) &&
            (categories.isEmpty() || categories.any { it.name == item.information.itemCategory })

    /** Today's collection window as ISO instants (earliest to latest), or null for the whole day. */
    fun pickupWindow(): Pair<String, String>? {
        if (fromHour * 60 + fromMinute == 0 && toHour * 60 + toMinute == 24 * 60) return null
        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault())
        return today.plusMinutes(fromHour * 60L + fromMinute).toInstant().toString() to
            today.plusMinutes(toHour * 60L + toMinute).toInstant().toString()
    }

    /** The collection window as text, e.g. "08:00 - 12:30", or "8:00 AM - 12:30 PM" when not [is24h]. */
    fun formatTimeRange(is24h: Boolean): TimeRange =
        TimeRange(format(fromHour, fromMinute, is24h) + " - " + format(toHour, toMinute, is24h))

    private fun format(hour: Int, minute: Int, is24h: Boolean): String {
        if (is24h) return String.format(Locale.ROOT, "%02d:%02d", hour, minute)
        val h = hour % 24
        val suffix = if (h < 12) "AM" else "PM"
        val h12 = if (h % 12 == 0) 12 else h % 12
        return String.format(Locale.ROOT, "%d:%02d %s", h12, minute, suffix)
    }
}
