/*
 * Shows a three-page swipeable card, each page an image with a description, with tabs acting as
 * the page indicator. The inner adapter builds each page on demand from a fixed
 * position-to-resource mapping, adds it to the pager and returns the page view itself as the key,
 * which isViewFromObject matches by equality and destroyItem removes. bind only stores the order,
 * and the pages do not depend on it.
 */
package app.order.notification

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.app.tgtg.R
import com.app.tgtg.customview.HeightWrappingViewPager
import com.app.tgtg.model.remote.Order
import com.google.android.material.tabs.TabLayout

class WhatsNextView(
    context: Context
) : OrderCardView(context) {

    private lateinit var pagerAdapter: WhatsNextPagerAdapter

    private val viewpagerContainer by lazy { findViewById<HeightWrappingViewPager>(R.id.viewpagerContainer) }
    private val indicator by lazy { findViewById<TabLayout>(R.id.indicator) }

    init {
        inflate(context, R.layout.order_whats_next, this)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pagerAdapter = WhatsNextPagerAdapter()
        // With only three pages, a limit of 3 keeps every page within range of the current one, so
        // swiping does not rebuild them.
        viewpagerContainer.offscreenPageLimit = 3
        viewpagerContainer.adapter = pagerAdapter
        // Passing true makes the tabs refresh if the adapter's contents change.
        indicator.setupWithViewPager(viewpagerContainer, true)
    }

    override fun bind(order: Order) {
        this.order = order
    }

    inner class WhatsNextPagerAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            // Must match the branches in instantiateItem; a position without a branch would get no
            // image and an empty description.
            return 3
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            var imageResourceDrawable: Drawable? = null
            var description = ""
            // Example: position 1 picks the second image and string; any other position keeps null
            // and an empty description.
            when (position) {
                0 -> {
                    imageResourceDrawable = context.getDrawable(R.drawable.party_popper_waffle)
                    description = context.getString(R.string.order_need_to_know_first_page_description)
                }
                1 -> {
                    imageResourceDrawable = context.getDrawable(R.drawable.sweet_potato_watch)
                    description = context.getString(R.string.order_need_to_know_second_page_description)
                }
                2 -> {
                    imageResourceDrawable = context.getDrawable(R.drawable.starfruit_shooting_star)
                    description = context.getString(R.string.order_need_to_know_third_page_description)
                }
            }

            // attachToRoot is false so the page is added explicitly below and can be returned as
            // the key.
            val layout = LayoutInflater.from(context).inflate(
                    R.layout.order_whats_next_page, container, false) as ViewGroup
            val image = layout.findViewById<ImageView>(R.id.image)
            val desc = layout.findViewById<TextView>(R.id.description)
            image.setImageDrawable(imageResourceDrawable)
            desc.text = description

            // The returned view is the key object that isViewFromObject and destroyItem later
            // receive.
            container.addView(layout)
            return layout
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The cast holds because instantiateItem returns the page view as the key.
            container.removeView(`object` as View)
        }
    }

}
