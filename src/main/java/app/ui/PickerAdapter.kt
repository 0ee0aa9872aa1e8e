/*
 * Builds one plain, padded TextView per row for any list of items. A Country row shows its
 * displayName, and any other item shows its toString. The row equal to `selected` is drawn in
 * bold. Tapping a row hands that row's item to `onClick`.
 */
package app.ui

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.dpToPx
import com.app.tgtg.model.remote.Country

/** One text row per item; the selected item is shown in bold. Countries show their name. */
class PickerAdapter(
    private val context: Context,
    private val items: ArrayList<*>,
    private val onClick: (Any?) -> Unit
) : RecyclerView.Adapter<PickerAdapter.Holder>() {

    /**
     * Every assignment rebinds all rows, even when the value is unchanged, so the old bold row
     * goes back to normal.
     */
    var selected: Any? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        text.setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = if (item is Country) item.displayName else item.toString()
        // The match uses equals, so an equal copy of an item counts as selected.
        holder.text.setTypeface(null, if (item == selected) Typeface.BOLD else Typeface.NORMAL)
        // A tap only reports the item to `onClick`; it does not change `selected`, which the
        // caller has to set.
        holder.text.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
