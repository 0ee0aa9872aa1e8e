/*
 * Parses, compares and formats the server's timestamp strings for pickup labels and countdowns.
 * parseUtcDate reads strings in "yyyy-MM-dd HH:mm:ss" form, or with a 'T' separator, as UTC, and
 * the millisecond, day and label helpers all build on it. Those helpers treat a null or
 * unparseable string as 0 or "-". Day counts use getServerTimeMillis, which is the device clock
 * corrected by a stored offset, while isToday and isTomorrow check against the plain device clock
 * through DateUtils. Each SimpleDateFormat is kept per thread because it is not thread-safe, and
 * the shared instances get their time zone set right before use.
 */
package app.support

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.util.Log
import app.storage.PreferencesStore.settings
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.response.ItemState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object TimeUtil {

    @JvmStatic
    fun daysUntil(timestampMillis: Long): String {
        // A zero timestamp counts as zero days without touching the calendar; parseUtcMillis
        // returns zero for null or unparseable input.
        if (timestampMillis == 0L) {
            return "0"
        }
        // Both ends are cut to local midnight, so the count is of calendar days rather than
        // 24-hour spans; 23:00 tonight and 01:00 tomorrow are one day apart.
        val targetDay = Calendar.getInstance()
        targetDay.timeInMillis = timestampMillis
        targetDay.set(Calendar.HOUR_OF_DAY, 0)
        targetDay.set(Calendar.MINUTE, 0)
        targetDay.set(Calendar.SECOND, 0)
        targetDay.set(Calendar.MILLISECOND, 0)

        // "Today" comes from the server-adjusted clock rather than from System.currentTimeMillis.
        val today = Calendar.getInstance()
        today.timeInMillis = getServerTimeMillis()
        today.set(Calendar.HOUR_OF_DAY, 0)
        today.set(Calendar.MINUTE, 0)
        today.set(Calendar.SECOND, 0)
        today.set(Calendar.MILLISECOND, 0)

        //difference in millis
        val differenceInMillis = targetDay.timeInMillis - today.timeInMillis

        // The difference between two midnights is rounded to the nearest whole day, as a
        // daylight-saving change between them shifts it by an hour. Three days ahead is
        // 259,200,000 ms, giving "3"; past days come out negative.
        return Math.round(differenceInMillis.toDouble() / TimeUnit.DAYS.toMillis(1)).toString()
    }

    @JvmStatic
    fun formatDate(context: Context, timestamp: String?) : String {
        val ts = parseUtcMillis(timestamp)
        if (ts == 0L) {
            return "-"
        }
        return DateUtils.formatDateTime(context, ts, DateUtils.FORMAT_SHOW_DATE)
    }

    @JvmStatic
    fun formatLocalTime(context: Context?, timestamp: String?): String {
        val time = parseUtcDate(timestamp)
        return formatTime(context, time)
    }

    @JvmStatic
    fun buildPickupLabel(context: Context, pickupInterval: PickupInterval?, itemState: ItemState, applyTrigger: Boolean): SpannableStringBuilder {
        if (itemState == ItemState.INACTIVE_TODAY || pickupInterval?.intervalStart == null || pickupInterval.intervalEnd == null) {
            return SpannableStringBuilder(context.getString(R.string.store_item_label_closed))
        }
        val todayStr = context.getString(R.string.generic_collection_time_label_today)
        val tomorrowStr = context.getString(R.string.generic_collection_time_label_tomorrow)

        return if (isToday(pickupInterval.intervalStart!!)) {
            SpannableStringBuilder(todayStr + ": " + formatPickupRange(context, pickupInterval))
        } else if (isTomorrow(pickupInterval.intervalStart!!)) {
            SpannableStringBuilder(tomorrowStr + ": " + formatPickupRange(context, pickupInterval))
        } else {
            val dayStr = formatDate(context, pickupInterval.intervalStart)
            val timeStr = if (applyTrigger) {
                " \u2022 ${formatPickupRange(context, pickupInterval)}"
            } else {
                " ${formatPickupRange(context, pickupInterval)}"
            }
            val builder = SpannableStringBuilder(dayStr + timeStr)
            // Bold date part
            builder.setSpan(StyleSpan(Typeface.BOLD), 0, dayStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder
        }
    }

    @JvmStatic
    fun getServerTimeMillis(): Long {
        return System.currentTimeMillis() - settings.getLong("timeScrew", 0L)
    }

    @JvmStatic
    fun getUtcEpochSeconds(): Long {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis / 1000
    }

    @JvmStatic
    fun isPastDue(pickUpTimestamp: String?) : Boolean {
        return isToday(pickUpTimestamp) || isTomorrow(pickUpTimestamp) || daysUntil(
            parseUtcMillis(pickUpTimestamp)
        ).toInt() <= 0
    }

    @JvmStatic
    fun isToday(pickUpTimestamp: String?) : Boolean {
        val ts = parseUtcMillis(pickUpTimestamp)
        return DateUtils.isToday(ts)
    }

    @JvmStatic
    fun isTomorrow(pickUpTimestamp: String?) : Boolean {
        val ts = parseUtcMillis(pickUpTimestamp)
        // Moving the instant back 24 hours and asking whether that is today tells whether the
        // original is tomorrow; a start at 10:00 tomorrow checks 10:00 today.
        return DateUtils.isToday(ts - DateUtils.DAY_IN_MILLIS)
    }

    //yyyy-MM-dd HH:mm:ss
    @JvmStatic
    fun millisUntil(timestamp: String?): Long {
        // A null timestamp gives -1, while an unparseable one parses to 0 and so yields minus the
        // current epoch time.
        timestamp ?: return -1

        return parseUtcMillis(timestamp) - System.currentTimeMillis()
    }

    @JvmStatic
    fun parseUtcMillis(timestamp: String?): Long {
        val date = parseUtcDate(timestamp)
        return date?.time ?: 0
    }

    @JvmStatic
    fun getUtcTimestamp() : String {
        // The UTC-calendar formatter writes the current instant in UTC, with a 'T' separator and
        // no zone suffix.
        return isoUtcFormat.get()!!.format(Date())
    }

    @JvmStatic
    fun getWeekOfYear() : Int {
        // Week numbering follows the UK locale's first-day-of-week and minimal-days rules,
        // whatever the device locale is.
        val calendar = Calendar.getInstance(Locale.UK)
        return calendar[Calendar.WEEK_OF_YEAR]
    }

    @JvmStatic
    fun getLocalTimestamp() : String {
        // Same pattern as getUtcTimestamp, but in the device's default zone.
        return isoLocalFormat.get()!!.format(Date())
    }

    @JvmStatic
    fun formatDateTimeWithYear(context: Context, dateStr: String?): String {
        val ts = parseUtcMillis(dateStr)
        return if (ts == 0L) {
            "-"
        } else {
            DateUtils.formatDateTime(
                context, ts,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
            )
        }
    }

    @JvmStatic
    fun formatTime(context: Context?, date: Date?): String {
        return if (date == null) {
            "-"
        } else if (context == null || DateFormat.is24HourFormat(context)) {
            timeFormat24.get()!!.format(date)
        } else {
            timeFormat12.get()!!.format(date)
        }

    }

    @JvmStatic
    fun to24HourTime(timestamp: String?): String {
        val date = parseUtcDate(timestamp)
        return if (date != null) {
            // The zone is reset to the device default before formatting, because this per-thread
            // instance is shared with formatTime.
            timeFormat24.get()!!.timeZone = TimeZone.getDefault()
            timeFormat24.get()!!.format(date)
        } else "-"
    }

    @JvmStatic
    fun formatPickupRange(context: Context?, interval: PickupInterval): String {
        // Both bounds must be non-null here; buildPickupLabel checks them before it calls this.
        val startDate = parseUtcDate(interval.intervalStart!!)
        val endDate = parseUtcDate(interval.intervalEnd!!)
        return formatTime(context,startDate) + " - " + formatTime(context, endDate)
    }

    @JvmStatic
    fun parseUtcDate(timestamp: String?): Date? {
        timestamp ?: return null
        return try {
            // The zone is forced to UTC on each call because this per-thread instance has no zone
            // set when it is created.
            utcDateTimeFormat.get()!!.timeZone = TimeZone.getTimeZone("UTC")
            // Replacing 'T' with a space lets the one space-separated pattern read both
            // "yyyy-MM-dd'T'HH:mm:ss" and "yyyy-MM-dd HH:mm:ss" strings.
            utcDateTimeFormat.get()!!.parse(timestamp.replace('T', ' '))
        } catch (e: Exception) {
            Log.e("TimeUtil", "parseUtcDate: ", e)
            null
        }
    }

    // yyyy-MM-dd'T'HH:mm:ss
    @JvmStatic
    val isoLocalFormat: ThreadLocal<SimpleDateFormat> =
        object : ThreadLocal<SimpleDateFormat>() {
            // The calendar takes the device's default zone, so this formatter writes local
            // wall-clock time.
            override fun initialValue(): SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).apply {
                    calendar = GregorianCalendar()
                }
        }

    @JvmStatic
    val isoUtcFormat: ThreadLocal<SimpleDateFormat> =
        object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).apply {
                    calendar = GregorianCalendar(TimeZone.getTimeZone("UTC"))
                }
        }

    @JvmStatic
    val utcDateTimeFormat: ThreadLocal<SimpleDateFormat> =
        object : ThreadLocal<SimpleDateFormat>() {
            // No zone is fixed here; parseUtcDate sets UTC before each use.
            override fun initialValue(): SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
        }

    private val utcDateTimeZonedFormat: ThreadLocal<SimpleDateFormat> =
        object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
        }

    private val timeFormat24: ThreadLocal<SimpleDateFormat> =
        object : ThreadLocal<SimpleDateFormat>() {
            // Takes the device zone at creation; to24HourTime sets it again before formatting.
            override fun initialValue(): SimpleDateFormat =
                SimpleDateFormat("HH:mm", Locale.ROOT).apply {
                    timeZone = TimeZone.getDefault()
                }
        }

    private val timeFormat12: ThreadLocal<SimpleDateFormat> =
        object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat =
                SimpleDateFormat("hh:mm a", Locale.ROOT).apply {
                    timeZone = TimeZone.getDefault()
                }
        }
}
