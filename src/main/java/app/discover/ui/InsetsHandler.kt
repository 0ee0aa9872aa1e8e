/*
 * Applies window inset offsets to the Discover screen, treating offset.x as the top inset and
 * offset.y as the bottom. Visible banners are first pushed below the top inset. The fragment's
 * topPadding and bottomPadding are then recomputed and stored, so the padding animation reuses
 * them. They are applied to the bucket list, which is scrolled back to its first row.
 */
package app.discover.ui

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import io.reactivex.functions.Consumer

class InsetsHandler(
    val fragment: DiscoverFragment,
    val extraMargin: Int,
    val activity: MainActivity,
) : Consumer<BaseActivity.Offset> {

    override fun accept(offset: BaseActivity.Offset) {
        val top = offset.x
        val bottom = offset.y
        val panicBanner = fragment.view!!.findViewById<ConstraintLayout>(R.id.panicBanner)
        if (panicBanner.visibility == View.VISIBLE) {
            (panicBanner.layoutParams as ViewGroup.MarginLayoutParams).topMargin = top
        }
        val verifyEmailBanner = fragment.view!!.findViewById<ConstraintLayout>(R.id.verifyEmailBanner)
        if (verifyEmailBanner.visibility == View.VISIBLE) {
            (verifyEmailBanner.layoutParams as ViewGroup.MarginLayoutParams).topMargin = top
        }
        // For example, a top inset of 48 with extraMargin 16 gives topPadding 64.
        fragment.topPadding = top + (this@InsetsHandler.extraMargin)
        fragment.bottomPadding = bottom + activity.getBottomNavigation().computeBottomNavHeight(false)
        fragment.view!!.findViewById<RecyclerView>(R.id.bucketListRecyclerView).run {
            setPadding(paddingLeft, fragment.topPadding, paddingRight, fragment.bottomPadding)
        }
        fragment.view?.findViewById<RecyclerView>(R.id.bucketListRecyclerView)?.scrollToPosition(0)
    }
}
