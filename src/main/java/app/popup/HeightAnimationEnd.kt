package app.popup

import android.view.View
import com.app.tgtg.R

/**
 * Ends the height animation into the service rating step: the stars come back unselected under the
 * service question, ready for the service score.
 */
class HeightAnimationEnd(private val owner: RatingBottomSheet) : () -> Unit {
    override fun invoke() {
        owner.binding.title.text = owner.context.getString(R.string.order_rating_bottomsheet_title_service_rating)
        owner.binding.title.visibility = View.VISIBLE
        owner.starViews.forEach {
            it.setImageResource(R.drawable.star_deselected)
            it.visibility = View.VISIBLE
        }
        owner.binding.starsLayout.visibility = View.VISIBLE
    }
}
