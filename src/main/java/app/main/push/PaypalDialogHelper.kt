package app.main.push

/**
 * Keeps track of the PayPal approval dialog: whether it is showing, and whom to tell when it is
 * closed.
 */
class PaypalDialogHelper(@JvmField val dialogListener: DialogListener) {

    fun interface DialogListener {
        fun onDismissed()
    }

    var dialogShown: Boolean = false
}
