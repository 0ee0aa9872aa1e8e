package app.ui.handlers

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.support.dpToPx
import com.app.tgtg.model.remote.Country

/**
 * A list of countries to choose from. New [countries] are drawn on the next main-loop pass
 * (UiEventConsumer kind 0 posts DispatchRunnable kind 1, which calls [onDelayedAction]); a tap
 * on a row tells [onCountrySelected].
 */
class CountryListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), DelayedActionHandler {

    @JvmField
    var countries: List<*> = emptyList<Any>()

    var onCountrySelected: ((Country) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    override fun onDelayedAction() {
        removeAllViews()
        countries.filterIsInstance<Country>().forEach { country ->
            addView(TextView(context).apply {
                text = country.displayName
                setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
                setOnClickListener { onCountrySelected?.invoke(country) }
            })
        }
    }
}
