/*
 * Shows a message with an icon that fades in, stays for two seconds and then fades out.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.app.tgtg.R
import com.app.tgtg.databinding.MessageBarViewBinding

class MessageBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    var binding: MessageBarViewBinding

    init {
        // Inflated without attaching and then added by hand, so the binding is bound to the
        // inflated root.
        val inflatedView = LayoutInflater.from(context).inflate(R.layout.message_bar_view, this, false)
        addView(inflatedView)
        binding = MessageBarViewBinding.bind(inflatedView)
    }

    fun show(message: Int, resId: Int) {
        binding.icon.setImageResource(resId)
        binding.label.text = context.getString(message)
        // The start state is reset on each call, so a repeated message animates from transparent
        // and 10 px higher.
        alpha = 0f
        translationY = -10f
        visibility = View.VISIBLE
        val animation = animate()
        animation.duration = 200
        animation.alpha(1f)
        animation.translationY(0f)
        // animate() hands back the same animator each time, so this clears the 2000 ms delay left
        // by a previous fade-out.
        animation.startDelay = 0
        animation.withEndAction {
            // After the fade-out the view stays VISIBLE, at alpha 0.
            animate().alpha(0f).setStartDelay(2000L).setDuration(200L).start()
        }
        animation.start()
    }
}
