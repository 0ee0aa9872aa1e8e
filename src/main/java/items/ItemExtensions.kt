package items

import app.support.TimeUtil
import com.app.tgtg.model.remote.item.response.Item
import java.util.Calendar

/**
 * True when the bag is collected on the day it is bought: its pickup starts today or has no
 * start. A pickup on a later day makes the checkout warn about the date first.
 */
fun Item.isStoreFresh(): Boolean {
    val start = pickupInterval.intervalStart ?: return true
    val startMillis = runCatching { TimeUtil.parseUtcMillis(start) }.getOrNull() ?: return true
    val endOfToday = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 59); set(Calendar.MILLISECOND, 999)
    }.timeInMillis
    return startMillis <= endOfToday
}
