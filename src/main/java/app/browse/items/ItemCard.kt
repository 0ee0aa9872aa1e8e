package app.browse.items

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.items.ListItem
import app.support.dpToPx
import app.support.getItemDisplayName
import app.support.getItemStateText
import com.app.tgtg.model.remote.item.response.Item

/** A store's bag in a list: store name, bag name and its stock state; a tap opens it. */
class ItemCard(val item: Item, private val onClick: (Item) -> Unit) : ListItem<ItemCard.Holder>() {

    class Holder(view: LinearLayout) : RecyclerView.ViewHolder(view) {
        val store = TextView(view.context).also { view.addView(it) }
        val name = TextView(view.context).also { view.addView(it) }
        val state = TextView(view.context).also { view.addView(it) }
    }

    override val type: Int = 0x17e3c

    override val layoutRes: Int = 0

    override fun createView(ctx: android.content.Context, parent: ViewGroup?): View =
        LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun getViewHolder(v: View): Holder = Holder(v as LinearLayout)

    override fun bindView(holder: Holder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        val context = holder.itemView.context
        holder.store.text = item.store.storeName.orEmpty()
        holder.name.text = getItemDisplayName(context, item)
        holder.state.text = getItemStateText(context, item)
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
