/*
 * One-shot layout listener that shrinks the sheet by the items' summed heights and animates to the
 * result.
 */
package app.popup

import android.view.View
import android.view.ViewTreeObserver
import app.support.sumMeasuredHeights

class ListHeightPositionListener(private val view: View, private val owner: RatingBottomSheet, private val items: List<View>, private val minHeight: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val listHeight = sumMeasuredHeights(items)
        val initial = owner.initialHeight
        var target = initial - listHeight
        // minHeight caps the target from above: initial 900 minus list 300 gives 600, and
        // minHeight 500 makes the target 500.
        owner.targetHeight = if (target > minHeight) minHeight else target
        owner.animateHeight(owner.initialHeight, owner.targetHeight,
                onEnd = HeightAnimationEnd(owner)
        )
    }

}
