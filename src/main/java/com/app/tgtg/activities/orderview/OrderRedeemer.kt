package com.app.tgtg.activities.orderview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.SeekBar

/**
 * Swipe-to-redeem control: the user drags the knob to the end to redeem the order at the store.
 * Releasing earlier sends the knob back.
 */
class OrderRedeemer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var listener: (() -> Unit)? = null
    private val slider = SeekBar(context).apply { max = 100 }

    init {
        addView(slider, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (seekBar.progress >= seekBar.max) {
                    seekBar.isEnabled = false
                    listener?.invoke()
                } else {
                    seekBar.progress = 0
                }
            }
        })
    }

    fun setRedeemListener(listener: () -> Unit) {
        this.listener = listener
    }

    /** Sends the knob back and lets it be swiped again. */
    fun reset() {
        slider.progress = 0
        slider.isEnabled = true
    }
}
