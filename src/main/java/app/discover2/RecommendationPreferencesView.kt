/*
 * Discover card for a recommendation preferences row. It inflates its layout through view binding,
 * and once given a matching row it makes the whole card clickable through an
 * ActivityClickListener. The row is kept for the bucket getter, and the host can store a
 * self-removal runnable.
 */
package app.discover2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.ActivityClickListener
import app.databinding.RecommendationPreferencesBinding
import discover.DiscoverRow
import discover.RecommendationPreferencesRow
import com.app.tgtg.R

class RecommendationPreferencesView(context: Context) : BaseDiscoverView(context) {

    lateinit var binding: RecommendationPreferencesBinding
    private var currentRow: DiscoverRow? = null
    private var selfRemovalRunnable: Runnable? = null

    /**
     * Throws if read before a matching row has been set.
     */
    val bucket: DiscoverRow
        get() = currentRow!!

    init {
        // Inflated with attachToRoot false and then added by hand, so the inflated root itself is
        // returned and can be bound.
        LayoutInflater.from(context).inflate(
            R.layout.discover_recommendation_preferences, this, false
        ).apply {
            addView(this)
            binding = RecommendationPreferencesBinding.bind(this)
        }

        layoutParams =
            RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
    }

    companion object {
        const val defaultState = 0
    }

    override fun setDiscoverRow(discoverRow: DiscoverRow) {
        // Other row types are ignored, and no click listener is set.
        if (discoverRow !is RecommendationPreferencesRow) {
            return
        }
        currentRow = discoverRow
        // Set again on each call, replacing the previous listener.
        binding.root.setOnClickListener(ActivityClickListener(this, 3))
    }

    fun setSelfRemovalRunnable(removeSelfFromParent: Runnable) {
        selfRemovalRunnable = removeSelfFromParent
    }
}
