package app.items

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Consumer
import app.support.dpToPx
import app.ui.ActivityClickListener
import app.ui.CheckoutClickListener
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item

/**
 * A bag as a selectable row: store and bag name, with an action button at the end. A tap on the
 * row hands [item] to [onItemSelected] (ActivityClickListener action 5); a tap on the button hands
 * it to [onItemAction] (CheckoutClickListener action 6).
 */
class ItemSelectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    @JvmField
    var onItemSelected: Consumer<Item?> = Consumer { }

    @JvmField
    var onItemAction: Consumer<Item?> = Consumer { }

    private val title = TextView(context).apply { textSize = 16f }
    private val subtitle = TextView(context)
    private val actionButton = ImageButton(context).apply {
        setImageResource(R.drawable.ic_menu_item_arrow)
        contentDescription = context.getString(R.string.item_selection_action)
    }

    /** The bag shown. */
    var item: Item? = null
        set(value) {
            field = value
            title.text = value?.store?.storeName.orEmpty()
            subtitle.text = value?.information?.name.orEmpty()
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(16.dpToPx(), 12.dpToPx(), 8.dpToPx(), 12.dpToPx())
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(title)
            addView(subtitle)
        }
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(actionButton, LayoutParams(40.dpToPx(), 40.dpToPx()))
        setOnClickListener(ActivityClickListener(this, 5))
        actionButton.setOnClickListener(CheckoutClickListener(this, 6))
    }
}
