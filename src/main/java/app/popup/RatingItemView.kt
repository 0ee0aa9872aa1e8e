/*
 * Shows one rating reason as a tappable tag whose text comes from the reason's string resource.
 * Setting checked restyles the tag. True gives a green background, white text and a short
 * shrink-and-restore pulse. False gives a bordered white background with gray text.
 */
package app.popup

import android.animation.Animator
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.rating.RatingReason
import com.app.tgtg.R
import kotlin.properties.Delegates

/**
 * A simple sub class for the rating reason items
 *
 * @property reason The rating reason whose string resource is shown in this item
 */
class RatingItemView constructor(ctx: Context) : LinearLayout(ctx) {

    /**
     * Backing field for reason; null until the first assignment.
     */
    private var reasonValue: RatingReason? = null

    /**
     * Reading this before any assignment throws IllegalStateException.
     */
    var reason: RatingReason
        get() = reasonValue ?: throw IllegalStateException("Reason has not been set!")
        set(value) {
            reasonValue = value
            // Relies on the layout inflated in init, which has run before any caller can set this.
            findViewById<TextView>(R.id.tvReason).text = context.getString(value.stringRes)

        }

    /**
     * The observer runs on every assignment, even when the value is unchanged, so setting true
     * twice replays the pulse.
     */
    var checked: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (newValue) {
            findViewById<LinearLayout>(R.id.root).background = ctx.getDrawable(R.drawable.happy_rating_tag_background_green)
            findViewById<TextView>(R.id.tvReason).setTextColor(ContextCompat.getColor(ctx, android.R.color.white))
            findViewById<LinearLayout>(R.id.root).animate().scaleY(0.97f).setDuration(100)
            // Both scale calls share one view animator; when the 100 ms shrink to 97% ends, both
            // axes scale back to 1 over another 100 ms.
            findViewById<LinearLayout>(R.id.root).animate().scaleX(0.97f).setDuration(100).setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    findViewById<LinearLayout>(R.id.root).animate().scaleY(1f).setDuration(100)
                    findViewById<LinearLayout>(R.id.root).animate().scaleX(1f).setDuration(100)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}

            })
        } else {
            findViewById<LinearLayout>(R.id.root).background = ctx.getDrawable(R.drawable.happy_rating_tag_background_white_with_border)
            findViewById<TextView>(R.id.tvReason).setTextColor(ContextCompat.getColor(ctx, R.color.gray))
        }
    }

    /**
     * Inflates the item layout into this view so the lookups above resolve; clickable and
     * focusable let the tag receive taps and focus.
     */
    init {
        inflate(context, R.layout.happy_rating_item, this)
        isClickable = true
        isFocusable = true
    }
}
