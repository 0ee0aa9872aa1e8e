/*
 * Star click handler that passes the clicked view to the bottom sheet, along with a ReloadAction
 * that advances its state.
 */
package app.popup

import android.view.View

class OwnerClickAction(private val owner: RatingBottomSheet) :
    (View) -> Unit {
    override fun invoke(v: View) {
        owner.onStarClicked(v, ReloadAction(owner))
    }
}
