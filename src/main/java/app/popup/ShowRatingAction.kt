/*
 * Switches the rating sheet back to star rating. It rewires every star to reload on click, sets
 * the content-rating title and shows the stars. It hides both buttons and the reason list, then
 * fades the root to full opacity over 250 ms.
 */
package app.popup

import android.view.View
import app.support.setOnClick
import com.app.tgtg.R

class ShowRatingAction(val self: RatingBottomSheet) : Function0<Unit> {

    override fun invoke() {

        self.starViews.forEach {
            it.setOnClick {
                self.onStarClicked(it, ReloadAction(self))
            }
        }

        self.binding.title.text = self.context.getString(R.string.order_rating_bottomsheet_title_content_rating)
        // Stars are shown and the list hidden before the fade, so the root becomes opaque already
        // in its star-rating layout.
        self.starViews.forEach { it.visibility = View.VISIBLE }
        self.binding.btnPositive.visibility = View.GONE
        self.binding.btnNegative.visibility = View.GONE
        self.binding.scrollViewForList.visibility = View.GONE
        self.binding.starsLayout.visibility = View.VISIBLE
        self.binding.root.apply {
            animate().alpha(1f).setDuration(250)
        }
    }

}
