package textinput

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import androidx.core.util.Consumer
import app.discover2.MultiTaskRunnable

/** Hands each edited text to [onTextChanged], posted to the main thread after the edit. */
class TextChangeWatcher(
    @JvmField var onTextChanged: Consumer<Editable>? = null
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        Handler(Looper.getMainLooper()).post(MultiTaskRunnable(this, s, 2))
    }
}
