package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.app.tgtg.R

/** The views of layout cookies_detail_fragment. */
class CookiesDetailFragmentBinding(val root: View) {
    val detailsContainer: LinearLayout = root.findViewById(R.id.detailsContainer)
    val titleText: TextView = root.findViewById(R.id.titleText)
    val closeButton: View = root.findViewById(R.id.closeButton)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CookiesDetailFragmentBinding {
            val view = inflater.inflate(R.layout.cookies_detail_fragment, parent, false)
            if (attachToParent) parent?.addView(view)
            return CookiesDetailFragmentBinding(view)
        }
    }
}
