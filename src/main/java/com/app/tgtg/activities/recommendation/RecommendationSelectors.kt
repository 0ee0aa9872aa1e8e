package com.app.tgtg.activities.recommendation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.app.tgtg.R

/** A choice chip of the preferences screen; [isChosen] toggles its look. */
open class RecommendationSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /** The value this chip stands for (a food category or a collection time). */
    var value: String = ""

    var isChosen: Boolean = false
        set(chosen) {
            field = chosen
            setBackgroundResource(if (chosen) R.color.g4_tooltip else R.color.g4_card)
            setTextColor(resources.getColor(if (chosen) R.color.g4_white else R.color.g4_text, null))
        }

    init {
        gravity = Gravity.CENTER
        setPadding(32, 24, 32, 24)
        isChosen = false
    }
}

/** A food category chip. */
class RecommendationSelectorCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecommendationSelectorView(context, attrs)

/** A collection time chip (e.g. morning, afternoon, evening). */
class RecommendationSelectorCollectionTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecommendationSelectorView(context, attrs)
