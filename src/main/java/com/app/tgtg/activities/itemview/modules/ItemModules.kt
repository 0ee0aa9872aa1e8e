/*
 * Builds the item screen's module cards in code, not from layouts. A shared base sets the
 * orientation and padding and offers helpers that create text views and horizontal rows. Each
 * module creates its child views in init, adds them in a fixed order and gathers them in a nested
 * Binding, so callers reach them by name. None of the modules sets text from [item] itself;
 * filling the views is up to whoever holds the binding. The description module is the only one
 * that reacts to taps: a tap switches its body between a fixed line count and no limit.
 */
package com.app.tgtg.activities.itemview.modules

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.popup.BadgeView
import app.support.dpToPx
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item

/** Base of the item screen's modules: a vertical card that knows the item it shows. */
abstract class ItemModuleView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Starts null, and none of these modules reads it while building its views.
     */
    var item: Item? = null

    init {
        orientation = VERTICAL
        // The padding is 16dp left and right and 12dp top and bottom. dpToPx converts it to
        // pixels, so the spacing looks the same on every screen density.
        setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
    }

    /**
     * The textSize setter reads the value in sp, so the default of 14 gives 14sp text.
     */
    protected fun text(sizeSp: Float = 14f): TextView = TextView(context).apply { textSize = sizeSp }

    /**
     * The row is not attached to anything; the caller must add it to a parent.
     */
    protected fun row(): LinearLayout = LinearLayout(context).apply { orientation = HORIZONTAL }
}

/** The pickup address; a tap on it opens directions. */
class AddressModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ItemModuleView(context, attrs) {
    class Binding(val storeInfoLayout: LinearLayout, val tvAddress: TextView)

    val binding: Binding

    /**
     * The row is stored as storeInfoLayout, and the address text view is its only child.
     */
    init {
        val layout = row()
        val address = text()
        layout.addView(address)
        addView(layout)
        binding = Binding(layout, address)
    }
}

/**
 * What the bag may contain: the store's description (collapsed to a few lines, expandable), the
 * category and diet badges, and the allergens button.
 */
class DescriptionModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ItemModuleView(context, attrs) {
    /**
     * descriptionLayout is the module itself, not a child view.
     */
    class Binding(
        val descriptionLayout: LinearLayout,
        val titleContainer: TextView,
        val dropdownContainer: LinearLayout,
        val body: TextView,
        val dietCategoryBox: LinearLayout,
        val allergensBtn: TextView
    )

    val binding: Binding
    var expanded = false

    init {
        val title = text(16f).apply { setText(R.string.item_view_description_title) }
        val dropdown = LinearLayout(context).apply { orientation = VERTICAL }
        // The body starts limited to COLLAPSED_LINES lines, which matches expanded being false.
        val body = text().apply { maxLines = COLLAPSED_LINES }
        dropdown.addView(body)
        val box = row()
        val allergens = text().apply { setText(R.string.item_view_allergens_button) }
        // Views are added in this order, so on screen the title comes first, then the body, then
        // the badge row, then the allergens button.
        addView(title)
        addView(dropdown)
        addView(box)
        addView(allergens)
        binding = Binding(this, title, dropdown, body, box, allergens)
        // A tap on the card that no child view consumes flips the expanded state.
        setOnClickListener { toggle() }
    }

    /** A small rounded label for a category or diet. */
    fun createBadgeView(label: String): View = TextView(context).apply {
        text = label
        setPadding(8.dpToPx(), 2.dpToPx(), 8.dpToPx(), 2.dpToPx())
        // The literal is larger than Int.MAX_VALUE, so Kotlin types it as Long. toInt() keeps the
        // same 32 ARGB bits, and the leading FF alpha makes the colour fully opaque.
        setBackgroundColor(0xFFE0F2F1.toInt())
        // Inside a LinearLayout subclass, LayoutParams means LinearLayout.LayoutParams. The 8dp
        // end margin spaces the badges when they sit side by side in the badge row.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginEnd = 8.dpToPx()
        }
    }

    /** Whether the body is longer than the collapsed height, so expanding makes sense. */
    fun isCollapsible(): Boolean = (binding.body.layout?.lineCount ?: 0) >= COLLAPSED_LINES

    fun toggle() {
        expanded = !expanded
        // Int.MAX_VALUE removes the line limit. For example, a six-line body shows 4 lines, then
        // all 6 after one tap, then 4 again after a second tap.
        binding.body.maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
    }

    companion object {
        const val COLLAPSED_LINES = 4
    }
}

/** The store's rating: the average, what people liked (badges) and how it was measured. */
class RatingModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ItemModuleView(context, attrs) {
    /**
     * ratingModuleContainer is the module itself; the other layouts are its children.
     */
    class Binding(
        val ratingModuleContainer: LinearLayout,
        val storeRatingContainer: LinearLayout,
        val rating: TextView,
        val ratingExplainer: TextView,
        val badgeHolderList: LinearLayout,
        val badgeHolderListFull: LinearLayout
    )

    val binding: Binding
    /**
     * Starts empty, and nothing in this class adds to it.
     */
    val badges: MutableList<BadgeView> = ArrayList()

    init {
        // The rating row, the explainer and both badge lists all start GONE. Until something shows
        // them, the card takes up only its padding.
        val ratingRow = row().apply { visibility = View.GONE; gravity = Gravity.CENTER_VERTICAL }
        val rating = text(20f)
        ratingRow.addView(rating)
        val explainer = text(12f).apply { visibility = View.GONE }
        val list = LinearLayout(context).apply { orientation = VERTICAL; visibility = View.GONE }
        val full = LinearLayout(context).apply { orientation = VERTICAL; visibility = View.GONE }
        addView(ratingRow)
        addView(explainer)
        addView(list)
        addView(full)
        binding = Binding(this, ratingRow, rating, explainer, list, full)
    }
}

/** What to bring for packing the food. */
class PackagingModuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ItemModuleView(context, attrs) {
    class Binding(val container: LinearLayout, val description: TextView)

    val binding: Binding

    init {
        val description = text()
        addView(description)
        binding = Binding(this, description)
    }
}
