package rating

import android.app.Activity
import android.content.Context
import android.view.View
import app.popup.ConfirmPopupBuilder
import com.app.tgtg.R
import dagger.hilt.android.internal.managers.FragmentComponentManager

/** Steps that follow an order rating. */
object RatingFlow {
    /** After a rating that said the food was not fresh: tells the user how to report it. */
    object Prompt {
        fun show(context: Context, anchor: View) {
            val activity = FragmentComponentManager.findActivity(context) as? Activity ?: return
            ConfirmPopupBuilder(activity).apply {
                setTitle(R.string.rating_not_fresh_title)
                setDescription(R.string.rating_not_fresh_description)
                setPositiveText(R.string.allergens_popup_positive_button)
                anchorView = anchor
                show()
            }
        }
    }
}
