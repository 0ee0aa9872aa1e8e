/*
 * Adapts TextWatcher so that a single Consumer receives only the afterTextChanged events.
 */
package app.support

import android.text.Editable
import android.text.TextWatcher
import androidx.core.util.Consumer

class TextWatcherAdapter(
    private val consumer: Consumer<Editable>
) : TextWatcher {

    override fun afterTextChanged(s: Editable) =
        consumer.accept(s)

    /**
     * The before and on change callbacks are deliberate no-ops.
     */
    override fun beforeTextChanged(
        s: CharSequence, start: Int,
        count: Int, after: Int
    ) = Unit

    override fun onTextChanged(
        s: CharSequence, start: Int,
        before: Int, count: Int
    ) = Unit

}
