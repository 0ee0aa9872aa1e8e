package androidx.biometric

import com.app.tgtg.model.remote.payment.Price
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * The app's own unit and money formatting (the shrinker placed it in this package; it is not
 * part of AndroidX). Distances come in kilometres; in the countries that measure
 * road distance in miles they are shown in miles.
 */
object UnitFormat {
    private val milesCountries = setOf("US", "GB", "LR", "MM")

    /** True when distances are shown in miles. */
    @JvmStatic
    fun usesMiles(): Boolean = Locale.getDefault().country.uppercase(Locale.ROOT) in milesCountries

    /** A search distance, e.g. "5 km" or "3.1 mi"; whole values lose their decimals. */
    @JvmStatic
    fun formatRadius(km: Double): String {
        val value = if (usesMiles()) km * 0.621371 else km
        val rounded = Math.round(value * 10) / 10.0
        val number = if (rounded == Math.floor(rounded)) rounded.toLong().toString() else String.format(Locale.getDefault(), "%.1f", rounded)
        return number + if (usesMiles()) " mi" else " km"
    }

    /** A store distance with one decimal, e.g. "1.2 km" or "0.7 mi". */
    @JvmStatic
    fun formatDistance(km: Double): String {
        val value = if (usesMiles()) km * 0.621371 else km
        return String.format(Locale.getDefault(), "%.1f", value) + if (usesMiles()) " mi" else " km"
    }

    /** A price with its currency and all its decimals, e.g. "€12.50"; no price gives an empty text. */
    @JvmStatic
    fun formatPrice(price: Price?): String = formatPrice(price, 1)

    /**
     * A price with its currency. Mode 0 drops the decimals of a whole amount ("€12" for 12.00);
     * any other mode always shows all the currency's decimals ("€12.00"). No price gives an empty
     * text.
     */
    @JvmStatic
    fun formatPrice(price: Price?, mode: Int): String {
        if (price == null) return ""
        val amount = BigDecimal.valueOf(price.minorUnits.toLong(), price.decimals)
        val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        price.currency?.let { code -> runCatching { format.currency = Currency.getInstance(code) } }
        val digits = if (mode == 0 && amount.stripTrailingZeros().scale() <= 0) 0 else price.decimals
        format.minimumFractionDigits = digits
        format.maximumFractionDigits = digits
        return format.format(amount)
    }
}
