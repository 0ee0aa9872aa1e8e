package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import app.discover2.LoadingAnimationResultListener
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory

/**
 * Full-area loading indicator: the branded loading animation (looping from its middle over the
 * loading background, see LoadingAnimationResultListener) on a view that takes the touches, so the
 * screen below cannot be used while it shows.
 */
class TGTGLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LottieAnimationView(context, attrs) {

    init {
        isClickable = true
        isFocusable = true
        LottieCompositionFactory.fromAsset(context, ANIMATION_ASSET)
            .addListener(LoadingAnimationResultListener(this, 1))
    }

    companion object {
        const val ANIMATION_ASSET = "tgtg_loading.json"
    }
}
