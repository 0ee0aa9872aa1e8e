package app.itemview.animations

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import androidx.core.util.Consumer
import com.app.tgtg.R

/**
 * End of a star's bounce: kind 7 (the rating sheet's stars) shows the star as chosen; any other
 * kind gives the view the chosen-star background.
 */
class AnimationFinishAction(private val view: View, private val kind: Int) : Consumer<Animator> {
    override fun accept(animator: Animator) {
        when (kind) {
            7 -> (view as ImageView).setImageResource(R.drawable.star_selected)
            else -> view.setBackgroundResource(R.drawable.star_selected)
        }
    }
}
