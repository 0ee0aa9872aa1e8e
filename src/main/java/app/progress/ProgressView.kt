package app.progress

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.locationpicker.ViewActionConsumer
import app.locationpicker.ViewEventConsumer2
import app.support.AnimatorCallbacks
import app.support.dpToPx
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R

/**
 * A full-screen progress animation: [start] plays the logo animation (ViewActionConsumer kind 4);
 * 2.3 s in, [onAnimationStarted] fades in the message; when the animation ends the [presenter]
 * is told (ViewEventConsumer2 kind 7), which by default puts the view away.
 */
class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Told when the progress animation has played to its end. */
    fun interface Presenter {
        fun onAnimationEnd()
    }

    @JvmField
    var presenter: Presenter = Presenter { visibility = View.GONE }

    private val lottieView = LottieAnimationView(context).apply {
        id = R.id.lottieView
        setAnimation(ANIMATION_ASSET)
    }

    private val message = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 16f
        alpha = 0f
        setText(R.string.progress_view_message)
    }

    init {
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(lottieView, LinearLayout.LayoutParams(160.dpToPx(), 160.dpToPx()))
            addView(message, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows the view and plays the animation. */
    fun start() {
        visibility = View.VISIBLE
        message.alpha = 0f
        // The end callback runs once per listener, so each run gets its own.
        lottieView.removeAllAnimatorListeners()
        lottieView.addAnimatorListener(AnimatorCallbacks(null, ViewEventConsumer2(this, 7)))
        ViewActionConsumer(this, 4).accept(null)
    }

    /** The animation is well under way: the message fades in. */
    fun onAnimationStarted() {
        message.animate().alpha(1f).setDuration(300L).start()
    }

    companion object {
        const val ANIMATION_ASSET = "logo_animation.json"
    }
}
