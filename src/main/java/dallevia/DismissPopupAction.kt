/*
 * View click handler that only dismisses the popup window it was given.
 */
package dallevia

import android.view.View
import android.widget.PopupWindow

class DismissPopupAction(private val popupWindow: PopupWindow): (View) -> Unit{
    override fun invoke(v: View) {
        popupWindow.dismiss()
    }
}
