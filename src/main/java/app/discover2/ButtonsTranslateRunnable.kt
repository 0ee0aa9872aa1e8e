/*
 * Moves the rating card's helper text and negative button down by the given offset plus 12 dp when
 * run, so they follow the shifted title.
 */
package app.discover2

import android.widget.Button
import android.widget.TextView
import app.support.dpToPx
import com.app.tgtg.R

class ButtonsTranslateRunnable(
    private val card: RatingCardView,
    private val offset: Float
) :
    Runnable {
    override fun run() {
        card.findViewById<TextView>(R.id.ratingHelperText).translationY =
            offset + 12.dpToPx()
        card.findViewById<Button>(R.id.btnNegative).translationY = offset + 12.dpToPx()
    }
}
