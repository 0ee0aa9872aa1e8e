package app.itemview.animations

import android.view.View
import android.widget.PopupWindow
import androidx.core.util.Consumer

/**
 * Closes [popup] when the view it is attached to is tapped (for example the dimmed area around a
 * popup's content). [kind] tells the callers' uses apart; every kind closes the popup.
 */
class PopupDismissAction(private val popup: PopupWindow, private val kind: Int) : Consumer<View> {
    override fun accept(view: View) {
        if (popup.isShowing) popup.dismiss()
    }
}
