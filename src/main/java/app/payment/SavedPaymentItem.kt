/*
 * Shows one saved payment method as a list row that is built in code, not inflated. createView
 * makes an empty horizontal row, getViewHolder wraps it, and each bindView clears the row and
 * refills it in order: the type icon if there is one, the label, then the remove text. The holder
 * creates its label and remove views once and moves them back into the row on every bind.
 */
package app.payment

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.items.ListItem
import app.support.dpToPx
import app.popup.PaymentMethodIcon
import com.app.tgtg.R
import com.app.tgtg.model.remote.payment.PaymentMethods

/**
 * A saved payment method row: its type icon and name, the card's last digits if known, and its
 * remove control (the payment details hook it to the removal).
 */
class SavedPaymentItem(val paymentMethod: PaymentMethods) : ListItem<SavedPaymentItem.Holder>() {

    class Holder(view: LinearLayout) : RecyclerView.ViewHolder(view) {
        /**
         * Reads child 0 on each call; it is null when the row has no icon, because then the label
         * sits at index 0.
         */
        val icon: PaymentMethodIcon? get() = (itemView as LinearLayout).getChildAt(0) as? PaymentMethodIcon
        val label: TextView = TextView(view.context)
        val remove: TextView = TextView(view.context).apply { setText(R.string.payment_method_remove_card) }
    }

    override val type: Int = 0x5a7ed

    /**
     * No layout resource: createView builds the row instead.
     */
    override val layoutRes: Int = 0

    override fun createView(ctx: android.content.Context, parent: ViewGroup?): View =
        LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun getViewHolder(v: View): Holder = Holder(v as LinearLayout)

    override fun bindView(holder: Holder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        val row = holder.itemView as LinearLayout
        row.removeAllViews()
        val type = paymentMethod.paymentType
        if (type != null) row.addView(PaymentMethodIcon(row.context, type.iconResId))
        // The name comes from the type's title, else the provider name, else an empty string.
        val name = type?.let { row.context.getString(it.titleResId) } ?: paymentMethod.paymentProvider.orEmpty()
        // For example, with the name "Visa" and last digits "4242" the label reads "Visa ••••
        // 4242".
        holder.label.text = if (paymentMethod.lastFourDigits.isNullOrEmpty()) name else "$name •••• ${paymentMethod.lastFourDigits}"
        (holder.label.parent as? ViewGroup)?.removeView(holder.label)
        row.addView(holder.label)
        (holder.remove.parent as? ViewGroup)?.removeView(holder.remove)
        row.addView(holder.remove)
    }
}
