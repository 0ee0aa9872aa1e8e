package app.popup

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A titled error about a reservation or payment. Arguments: "title" and "message" (string
 * resources), optionally "button_text" (default OK).
 */
class PaymentErrorDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle()
        val builder = AlertDialog.Builder(requireContext())
        if (args.getInt("title") != 0) builder.setTitle(args.getInt("title"))
        if (args.getInt("message") != 0) builder.setMessage(args.getInt("message"))
        val button = args.getInt("button_text").takeIf { it != 0 } ?: android.R.string.ok
        builder.setPositiveButton(button) { dialog, _ -> dialog.dismiss() }
        return builder.create()
    }
}
