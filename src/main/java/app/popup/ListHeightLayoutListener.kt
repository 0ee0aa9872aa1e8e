/*
 * One-shot layout listener that grows the sheet by the items' summed heights, to no less than
 * minHeight, and animates to that height.
 */
package app.popup

import android.view.View
import android.view.ViewTreeObserver
import app.support.sumMeasuredHeights

class ListHeightLayoutListener(private val view: View, private val items: List<View>, private val owner: RatingBottomSheet, private val minHeight: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val listHeight = sumMeasuredHeights(items)
        val initial = owner.initialHeight
        // Example: initial 400 plus items 300 gives 700; with minHeight 800 the target becomes
        // 800.
        var target = listHeight + initial
        if (target < minHeight) target = minHeight
        owner.targetHeight = target

        owner.animateHeight(initial, target,
                onEnd = HideViewsAction(items)
        )
    }
}
