package app.popup

import android.view.View
import app.support.setOnClick
import kotlin.jvm.internal.Ref

/**
 * Star click in the service reason step. [confirmed] is shared by all stars: the first click
 * rebinds the next button so that it shows the service reasons.
 */
class ServiceItemClickHandler(private val sheet: RatingBottomSheet, private val confirmed: Ref.BooleanRef) : (View) -> Unit {
    override fun invoke(view: View) {
        sheet.onStarClicked(view) {
            if (!confirmed.element) {
                confirmed.element = true
                sheet.binding.btnPositive.setOnClick { sheet.showReasons(sheet.serviceReasons, "service") }
            }
        }
    }
}
