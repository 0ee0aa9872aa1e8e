package app.main.push

import android.widget.PopupWindow

/** Calls onDismiss when the order-changed popup of [mainView] closes. */
class PopupDismissListener(
    private val mainView: MainView,
    private val onDismiss: () -> Unit
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        onDismiss.invoke()
    }
}
