/*
 * Inflates ratio_view under a vertical layout that holds a label and a progress bar. setRatio
 * animates the bar toward a new percent over 500 ms.
 */
package app.discover2

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.order.notification.OrderCardAnimatorListener
import com.app.tgtg.R

/** A labelled bar showing a ratio in percent; [setRatio] animates the bar to the new value. */
class RatioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.ratio_view, this)
    }

    fun setLabel(text: CharSequence) {
        findViewById<TextView>(R.id.ratioLabel).text = text
    }

    fun setRatio(percent: Int) {
        val bar = findViewById<ProgressBar>(R.id.pbXratio)
        // Targets outside 0..100 are clamped, so 130 animates to 100 and -5 to 0. Starting from
        // bar.progress lets a repeated call continue from wherever the bar currently stands.
        ValueAnimator.ofInt(bar.progress, percent.coerceIn(0, 100)).apply {
            duration = 500
            addUpdateListener(OrderCardAnimatorListener(this@RatioView, 1))
            start()
        }
    }
}
