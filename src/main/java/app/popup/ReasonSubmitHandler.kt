/*
 * Submit handler that stores the collected positive reasons on the order rating only when there
 * are any, then advances the sheet's state.
 */
package app.popup

import android.view.View

class ReasonSubmitHandler(private val owner: RatingBottomSheet) : Function1<View, Unit> {

    override fun invoke(view: View) {
        if (owner.positiveFeedback.isNotEmpty()) owner.orderRating.positiveReasons = owner.positiveFeedback
        owner.advanceState()
    }

}
