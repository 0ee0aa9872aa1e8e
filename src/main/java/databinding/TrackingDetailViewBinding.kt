package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/** The views of layout tracking_detail_view. */
class TrackingDetailViewBinding(val root: View) {
    val backButton: View = root.findViewById(R.id.backButton)
    val descriptionContainer: LinearLayout = root.findViewById(R.id.descriptionContainer)
    val titleText: TextView = root.findViewById(R.id.titleText)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TrackingDetailViewBinding =
            TrackingDetailViewBinding(inflater.inflate(R.layout.tracking_detail_view, null, false))
    }
}
