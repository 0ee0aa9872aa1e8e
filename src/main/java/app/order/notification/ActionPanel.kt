package app.order.notification

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/**
 * A panel with a one-shot confirm button: [confirm] runs [onConfirm] once, [update] switches the
 * button on or off (ClickHandler kind 0 turns it green and disables it when tapped).
 */
class ActionPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var onConfirm: (() -> Unit)? = null
    var confirmed = false
        private set

    val confirmButton: TextView = TextView(context).apply {
        setText(R.string.action_panel_confirm)
        setPadding(32, 24, 32, 24)
    }

    init {
        addView(confirmButton)
        confirmButton.setOnClickListener(ClickHandler(confirmButton, this, 0))
    }

    fun confirm() {
        if (confirmed) return
        confirmed = true
        onConfirm?.invoke()
    }

    fun update(enabled: Boolean) {
        confirmButton.isEnabled = enabled
        confirmButton.alpha = if (enabled) 1f else 0.6f
    }
}
