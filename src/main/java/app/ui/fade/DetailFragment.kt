/*
 * Shows one bag as a short card and opens the full bag screen when its button is tapped.
 * newInstance packs the Item into the arguments under ARG_ITEM, and onViewCreated reads it back
 * through item(), then fills four text views and sets the click listener.
 */
package app.ui.fade

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import app.support.TimeUtil
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item

/**
 * A short card for one bag (argument [ARG_ITEM]): store, bag, pickup window and how many are
 * left, with a button that opens the bag's own screen.
 */
class DetailFragment : HiltDetailFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_item_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments or without a stored item, the card stays as inflated, with empty texts
        // and no click listener on the button.
        val item = item() ?: return
        val context = view.context
        view.findViewById<TextView>(R.id.tvDetailStore).text = item.store.storeName.orEmpty()
        view.findViewById<TextView>(R.id.tvDetailItem).text = item.information.name.orEmpty()
        // With no pickup start, the line stays empty instead of showing the label without a time.
        view.findViewById<TextView>(R.id.tvDetailPickup).text = item.pickupInterval.intervalStart?.let {
            context.getString(R.string.browse_list_item_pickup, TimeUtil.formatLocalTime(context, it))
        }.orEmpty()
        // itemsAvailable picks the plural form and is also the number shown, so 1 gets the
        // singular wording.
        view.findViewById<TextView>(R.id.tvDetailStock).text =
            resources.getQuantityString(R.plurals.browse_list_item_left, item.itemsAvailable, item.itemsAvailable)
        view.findViewById<Button>(R.id.btnDetailOpen).setOnClickListener {
            startActivity(
                Intent(requireContext(), ItemViewActivity::class.java)
                    .putExtra("item_id", item.information.itemId)
                    .putExtra("item", item)
            )
        }
    }

    /**
     * API 33 and later use the typed getParcelable; older versions use the untyped call, which is
     * deprecated there.
     */
    private fun item(): Item? {
        val args = arguments ?: return null
        return if (Build.VERSION.SDK_INT >= 33) args.getParcelable(ARG_ITEM, Item::class.java)
        else @Suppress("DEPRECATION") args.getParcelable(ARG_ITEM)
    }

    companion object {
        const val ARG_ITEM = "item"

        @JvmStatic
        fun newInstance(item: Item): DetailFragment = DetailFragment().apply { arguments = bundleOf(ARG_ITEM to item) }
    }
}
