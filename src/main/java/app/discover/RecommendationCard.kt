/*
 * Defines a FastAdapter list item that shows a recommendation description. Its edit button opens
 * RecommendationActivity for a result from the hosting activity.
 */
package app.discover

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import app.support.setOnClick
import com.app.tgtg.R
import app.base.BaseActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity
import kotlinx.android.synthetic.main.discover_browsable_bucket_recommendation_card.view.*

class RecommendationCard(
    private val descriptionRes: Int
) : AbstractItem<RecyclerView.ViewHolder>() {

    override val layoutRes: Int get() {
        return R.layout.discover_browsable_bucket_recommendation_card
    }

    override val type: Int get() {
        return R.id.discover_recommendation_browsable_bucket
    }

    override fun bindView(holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder as RecommendationViewHolder
        holder.itemView.isSelected = isSelected
        holder.view.description.setText(descriptionRes)

        // The click listener is set again on each bind, replacing the one a recycled view held
        // before.
        holder.view.btnEdit.setOnClick {
            // Both calls below cast the view's context to BaseActivity, so any other context type
            // throws ClassCastException on click. The result returns to that activity's
            // onActivityResult under request code 656, and a right-to-left slide plays.
            val intent = Intent(holder.view.context, RecommendationActivity::class.java)
            // Tells the opened screen that it was launched from discover.
            intent.putExtra("IS_FROM_DISCOVER", true)
            (holder.view.context as BaseActivity).startActivityForResult(
                intent,
                656
            )
            (holder.view.context as BaseActivity).overridePendingTransition(
                R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left
            )
        }
    }

    override fun getViewHolder(v: View): RecyclerView.ViewHolder {
        return RecommendationViewHolder(v)
    }

    class RecommendationViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val view = v
    }
}
