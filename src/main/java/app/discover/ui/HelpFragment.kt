/*
 * Builds the help page in code instead of from a layout: a vertical LinearLayout holding a 22sp
 * title and two tappable 16sp rows. On a tap, each row creates a handler from this fragment and a
 * fixed number and calls accept(null) on it.
 */
package app.discover.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.locationpicker.TaggedClickHandler
import app.locationpicker.ViewEventConsumer
import app.support.dpToPx
import com.app.tgtg.R

/**
 * The help page: "Contact us" opens the support topics (ViewEventConsumer kind 3), "Your orders"
 * opens the order list for a result (TaggedClickHandler kind 1), where a bad order can be
 * reported.
 */
class HelpFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16.dpToPx(), 16.dpToPx(), 16.dpToPx(), 16.dpToPx())
            addView(TextView(context).apply {
                setText(R.string.help_title)
                // A size set this way is in sp, so it follows the user's font scale.
                textSize = 22f
            })
            // A new handler is created on each tap, so no state carries over from an earlier tap.
            addView(row(R.string.help_contact_us) { ViewEventConsumer(this@HelpFragment, 3).accept(null) })
            addView(row(R.string.help_your_orders) { TaggedClickHandler(this@HelpFragment, 1).accept(null) })
        }
    }

    /**
     * Rows are plain TextViews made clickable. The vertical padding enlarges the touch area, and
     * onClick takes no argument.
     */
    private fun row(textRes: Int, onClick: () -> Unit): View =
        TextView(requireContext()).apply {
            setText(textRes)
            textSize = 16f
            setPadding(0, 16.dpToPx(), 0, 16.dpToPx())
            isClickable = true
            setOnClickListener { onClick() }
        }
}
