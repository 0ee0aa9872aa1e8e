package app.hints

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.callbacks2.DeferredActionRunnable
import com.app.tgtg.R

/** A hint with an animated arrow pointing at what it explains; the arrow plays once shown. */
class ArrowHintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.arrow_hint_layout, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed(DeferredActionRunnable(this, 9), 300L)
    }
}
