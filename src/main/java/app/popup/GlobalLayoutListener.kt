/*
 * One-shot layout listener. On the first global layout it unregisters itself, stores the bottom
 * sheet root's measured height as the owner's initial height, then runs the action.
 */
package app.popup

import android.view.View
import android.view.ViewTreeObserver

class GlobalLayoutListener(
    private val view: View,
    private val owner: RatingBottomSheet,
    private val action: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        owner.initialHeight = owner.binding.root.height
        action()
    }
}
