package app.discover2

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.airbnb.lottie.LottieCompositionFactory
import com.app.tgtg.R

/** The animated app icon: loads its Lottie animation and shows its first frame. */
class AppIconLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.app_icon_layout, this)
        LottieCompositionFactory.fromAsset(context, ANIMATION_ASSET)
            .addListener(LoadingAnimationResultListener(this, 0))
    }

    companion object {
        const val ANIMATION_ASSET = "app_icon_animation.json"
    }
}
