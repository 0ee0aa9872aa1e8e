/*
 * Builds a badge row from an icon, title, optional description and index: each constructor stores
 * its arguments, then inflates the badge layout, binds its four child views and fills them in. If
 * binding cannot find a child view, it throws an exception naming the first one missing. A badge
 * with index 0 gets its title tinted dark brand green.
 */
package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.binding.BadgeLayoutBinding
import com.app.tgtg.R

class BadgeView : LinearLayout {

    /**
     * Assigned only once all four child views are found in bindViews; reading it earlier throws.
     */
    lateinit var binding: BadgeLayoutBinding

    var icon: Int? = null
    var title: String? = null
    var description: String? = null
    var badgeIndex: Int? = null

    constructor(ctx: Context, ico: Int, ttl: String?, description: String?, badgeIndex: Int?) : super(ctx) {
        this.title = ttl
        this.icon = ico
        this.description = description
        this.badgeIndex = badgeIndex
        bindViews()
    }

    /**
     * Leaves description null, so the description view keeps its layout visibility.
     */
    constructor(ctx: Context, ico: Int, ttl: String?, badgeIndex: Int?) : super(ctx) {
        this.icon = ico
        this.title = ttl
        this.badgeIndex = badgeIndex
        bindViews()
    }

    /**
     * Runs from both constructors after the fields are set, because it reads them to fill the
     * views; calling it again would add a second inflated layout.
     */
    fun bindViews() {
        // Inflated with attachToRoot false and then added explicitly, so view is the layout's own
        // root rather than this BadgeView.
        val view = LayoutInflater.from(context).inflate(R.layout.item_badge_layout, this, false)
        addView(view)
        // Look up each required child view; the id of the first missing one is reported
        var missingId = R.id.ivBadgeIcon
        val ivBadgeIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.ivBadgeIcon)
        if (ivBadgeIcon != null) {
            missingId = R.id.llBadgeIcon
            val llBadgeIcon = ViewBindings.findChildViewById<LinearLayout>(view, R.id.llBadgeIcon)
            if (llBadgeIcon != null) {
                missingId = R.id.tvCategoryDescription
                val tvCategoryDescription = ViewBindings.findChildViewById<TextView>(view, R.id.tvCategoryDescription)
                if (tvCategoryDescription != null) {
                    missingId = R.id.tvCategoryTitle
                    val tvCategoryTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tvCategoryTitle)
                    if (tvCategoryTitle != null) {
                        binding = BadgeLayoutBinding(view as LinearLayout, ivBadgeIcon, llBadgeIcon, tvCategoryDescription, tvCategoryTitle)
                        // Both constructors pass a non-null icon, so the icon view is made visible
                        // whenever binding succeeds.
                        icon?.let { binding.ivBadgeIcon.apply { setImageResource(it) }; binding.ivBadgeIcon.visibility = View.VISIBLE }
                        binding.tvCategoryTitle.text = title
                        description?.let { binding.tvCategoryDescription.apply { text = it }; binding.tvCategoryDescription.visibility = View.VISIBLE }

                        // Only index 0 changes the title color; null or any other index keeps the
                        // layout's default.
                        badgeIndex?.takeIf { it == 0 }?.let { binding.tvCategoryTitle.setTextColor(ContextCompat.getColor(context, R.color.brand_green_dark)) }

                        return
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that child's id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
