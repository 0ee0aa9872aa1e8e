package app.stepview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/**
 * One step of "how it works": its title and the count of meals saved so far. The views in
 * [animatedViews] start hidden and pop in one after the other (AnimationStepConsumer).
 */
class HowItWorksStepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val topText = TextView(context).apply { textSize = 16f }
    private val numberOfMeals = TextView(context).apply {
        id = R.id.numberOfMeals
        textSize = 24f
    }

    @JvmField
    val animatedViews: Array<View> = arrayOf(topText, numberOfMeals)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(topText)
        addView(numberOfMeals)
        animatedViews.forEach { it.alpha = 0f }
    }

    fun setTopText(step: Int) {
        topText.text = context.getString(R.string.how_it_works_step_title, step)
    }

    fun setMealsSaved(count: Long) {
        numberOfMeals.text = count.toString()
    }
}
