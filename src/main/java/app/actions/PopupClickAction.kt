package app.actions

import android.view.View
import android.widget.PopupWindow
import androidx.core.util.Consumer
import app.popup.ConfirmPopupBuilder

/**
 * Button action of a confirm popup. Kind 1 is the positive button: a popup with a positive action
 * is marked confirmed, and its dismiss listener then runs that action; a popup without one (an
 * OK-only popup) runs its dismiss action as for any other close.
 */
class PopupClickAction(
    private val builder: ConfirmPopupBuilder,
    private val popupWindow: PopupWindow,
    private val kind: Int
) : Consumer<View> {
    override fun accept(v: View) {
        if (kind == 1 && builder.positiveAction != null) builder.confirmed = true
        popupWindow.dismiss()
    }
}
