/*
 * Builds a menu row from XML attributes. It inflates a layout, finds the title, subtitle, icon and
 * arrow views, and fills them from the MenuItemView styleable. The setters let code replace the
 * title or subtitle later, and they assume init found those views in the inflated layout.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import com.app.tgtg.R

class MenuItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var title: TextView? = null
    var subTitle: TextView? = null
    var icon: ImageView? = null
    var arrow: ImageView? = null

    init {
        // Attributes are read by index into the MenuItemView styleable array, so the indices below
        // must match the declared attribute order.
        val a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView, 0, 0)
        inflate(context, R.layout.menu_item, this)
        title = findViewById(R.id.tvMenuTitle)
        subTitle = findViewById(R.id.tvSubTitle)
        icon = findViewById(R.id.favIcon)
        arrow = findViewById(R.id.ivArrow)
        try {
            title?.text = a.getString(3)
            // Index 6 is read only in the layout editor, and index 2 at run time.
            subTitle?.text = a.getString(if (isInEditMode) {
                6
            } else {
                2
            })
            // The arrow is shown unless the attribute at index 1 is set to false.
            arrow?.visibility = if (a.getBoolean(1, true)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            val resId = a.getResourceId(0, -1)
            // The text appearance is applied before the colour, so the colour from index 4, black
            // by default, overrides any colour in the appearance.
            TextViewCompat.setTextAppearance(title!!, a.getResourceId(5, R.style.body_medium_black))
            title?.setTextColor(a.getColor(4, resources.getColor(android.R.color.black)))
            // The icon is hidden when no resource was given (-1) or when the resource yields no
            // drawable.
            if (resId != -1) {
                val drawable = AppCompatResources.getDrawable(context, resId)
                if (drawable == null) {
                    icon?.visibility = View.GONE
                } else {
                    icon?.setImageDrawable(drawable)
                }
            } else {
                icon?.visibility = View.GONE
            }
        } finally {
            // The TypedArray is recycled even if reading an attribute throws.
            a.recycle()
        }
    }

    fun setSubTitle(string: String) {
        subTitle!!.text = string
    }

    fun setTitle(string: String) {
        title!!.text = string
    }

    fun setTitle(@StringRes res: Int) {
        title!!.setText(res)
    }
}
