package app.databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import android.widget.LinearLayout

/** The views of layout discover_recommendation_preferences (only its root is used). */
class RecommendationPreferencesBinding(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): RecommendationPreferencesBinding = RecommendationPreferencesBinding(view as LinearLayout)
    }
}
