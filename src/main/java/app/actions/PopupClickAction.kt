package app.actions

import android.view.View
import android.widget.PopupWindow
import androidx.core.util.Consumer
import app.popup.ConfirmPopupBuilder

/**
 * Button action of a confirm popup. Kind 1 is the positive button: the popup is marked confirmed
 * and dismissed, and its dismiss listener then runs the positive action.
 */
class PopupClickAction(
    private val builder: ConfirmPopupBuilder,
    private val popupWindow: PopupWindow,
    private val kind: Int
) : Consumer<View> {
    override fun accept(v: View) {
        if (kind == 1) builder.confirmed = true
        popupWindow.dismiss()
    }
}
