/*
 * Star click handler that forwards the clicked view to the sheet along with a confirm action
 * sharing the given flag.
 */
package app.popup

import android.view.View
import kotlin.jvm.internal.Ref

class ItemClickHandler(private val sheet: RatingBottomSheet, private val confirmed: Ref.BooleanRef) : Function1<View, Unit> {

    override fun invoke(view: View) {

        sheet.onStarClicked(view, ConfirmClickAction(confirmed, sheet))

    }

}
