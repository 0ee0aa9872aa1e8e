package app.animation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.app.tgtg.R

/**
 * A view that plays a Lottie animation loaded from [animationSource] (a URL) in its lottieView;
 * the loaded composition is applied by CompositionCallback (kind 2).
 */
class AnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    @JvmField
    var animationSource: String = ""

    init {
        inflate(context, R.layout.animation_view, this)
    }
}
