package app.support

import android.content.Context
import android.widget.Toast

/** True for a null, empty or blank text. */
fun isMissing(text: String?): Boolean = text.isNullOrBlank()

/** Shows a short toast of message at the given gravity (Gravity.BOTTOM, CENTER ...); no message, no toast. */
fun showToastWithGravity(context: Context, message: String?, gravity: Int) {
    if (message.isNullOrEmpty()) return
    Toast.makeText(context, message, Toast.LENGTH_SHORT).apply { setGravity(gravity, 0, 0) }.show()
}
