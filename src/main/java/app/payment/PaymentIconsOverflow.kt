package app.payment

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import app.support.dpToPx

/**
 * Keeps a row of payment icons inside its width: once laid out, icons that do not fit are
 * dropped and a "+N" label counts them. Runs once, then removes itself.
 */
internal fun fitPaymentIcons(row: View, listener: ViewTreeObserver.OnGlobalLayoutListener) {
    val group = row as? ViewGroup ?: return
    if (group.width == 0) return
    row.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    val available = group.width - group.paddingLeft - group.paddingRight
    val labelWidth = 32.dpToPx()
    var used = 0
    var fitting = 0
    for (i in 0 until group.childCount) {
        val child = group.getChildAt(i)
        val params = child.layoutParams as? ViewGroup.MarginLayoutParams
        val width = child.width + (params?.leftMargin ?: 0) + (params?.rightMargin ?: 0)
        val last = i == group.childCount - 1
        if (used + width + (if (last) 0 else labelWidth) > available) break
        used += width
        fitting++
    }
    val hidden = group.childCount - fitting
    if (hidden <= 0) return
    group.removeViews(fitting, hidden)
    group.addView(TextView(group.context).apply { text = "+$hidden" })
}
