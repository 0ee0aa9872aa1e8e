package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

/**
 * The content container of a popup window: it holds one inflated layout and never grows taller
 * than the height cap given with that layout.
 */
class CustomPopupView(context: Context) : FrameLayout(context) {

    private var maxHeight: Int = (1 shl 30) - 1

    /** Inflates [layoutRes] into this view and caps its height at [maxHeight] pixels. */
    fun inflateLayout(maxHeight: Int, layoutRes: Int) {
        this.maxHeight = maxHeight
        removeAllViews()
        LayoutInflater.from(context).inflate(layoutRes, this, true)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        val size = MeasureSpec.getSize(heightMeasureSpec)
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
