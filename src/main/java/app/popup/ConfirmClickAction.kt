/*
 * One-shot action: the first call flips the shared flag and rewires the positive button to show
 * content reasons, and later calls do nothing.
 */
package app.popup

import app.views.setClickAction
import kotlin.jvm.internal.Ref

class ConfirmClickAction(private val confirmed: Ref.BooleanRef, private val sheet: RatingBottomSheet): Function0<Unit> {
    override fun invoke() {
        if(!confirmed.element) {
            confirmed.element = true
            sheet.binding.btnPositive.setClickAction(ShowContentAction(sheet))
        }
    }

}
