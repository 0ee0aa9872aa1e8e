/*
 * One-shot layout listener that measures how much taller the rating card's titlePost text is than
 * its title. Half a second later it shifts each animated view by that difference, and the helper
 * text and negative button by it plus 12 dp.
 */
package app.discover2

import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.app.tgtg.R

class TitleOffsetLayoutListener(
    private val view: View,
    private val card: RatingCardView
) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removed first so later layout passes do not post the shifts again.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Example: titlePost 120 px and title 80 px give 40 px; a shorter titlePost gives a
        // negative offset, which moves the views up.
        val offset =
            (card.findViewById<TextView>(R.id.titlePost).height - card
                .findViewById<TextView>(R.id.title).height).toFloat()
        card.animatedViews.forEach {
            Handler().postDelayed(
                TranslateYRunnable(it, offset),
                500L
            )
        }
        Handler().postDelayed(
            ButtonsTranslateRunnable(card, offset),
            500L
        )
    }
}
