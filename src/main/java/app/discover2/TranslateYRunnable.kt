/*
 * Sets a view's vertical translation to a fixed offset when run.
 */
package app.discover2

import android.view.View

class TranslateYRunnable(private val view: View, private val offset: Float) : Runnable {
    override fun run() {
        view.translationY = offset
    }
}
