/*
 * Holds the views of the item_view layout, each found by its id once, when the binding is
 * constructed. bind wraps a view that already exists, and inflate first inflates the layout and
 * then calls bind. The fields are initialised in order of declaration from rootView, which is a
 * constructor property and so is set before any of them. The nested FavoriteTooltipBinding wraps
 * the toolTip view found under the same root.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.itemview.actions.NearbyItemsView
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.modules.AddressModuleView
import com.app.tgtg.activities.itemview.modules.DescriptionModuleView
import com.app.tgtg.activities.itemview.modules.PackagingModuleView
import com.app.tgtg.activities.itemview.modules.RatingModuleView
import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView
import com.app.tgtg.customview.FavoriteIconView
import com.app.tgtg.customview.MessageBarView

/** View binding of layout/item_view (the item screen). */
class ItemViewBinding private constructor(private val rootView: View) : ViewBinding {

    /** The "add to favourites" tooltip (its own part of the layout). */
    class FavoriteTooltipBinding(@JvmField val toolTip: ConstraintLayout)

    /**
     * Returns exactly the view that was given to bind.
     */
    override fun getRoot(): View = rootView

    /**
     * Searches rootView and its descendants through findViewById; the result type T is taken from
     * the type declared for each field.
     */
    private fun <T : View> v(id: Int): T = rootView.findViewById(id)

    /**
     * Each lookup below runs once, during construction; later changes to the view tree are not
     * reflected in these fields.
     */
    @JvmField val itemViewScrollView: ScrollView = v(R.id.itemViewScrollView)
    @JvmField val itemContent: LinearLayout = v(R.id.itemContent)
    @JvmField val coverImage: ImageView = v(R.id.coverImage)
    @JvmField val ivStoreLogo: ImageView = v(R.id.ivStoreLogo)
    @JvmField val priceLabel: TextView = v(R.id.priceLabel)
    @JvmField val newLabel: TextView = v(R.id.newLabel)
    @JvmField val favoriteButton: FavoriteIconView = v(R.id.favoriteButton)
    @JvmField val contentContainer: LinearLayout = v(R.id.contentContainer)
    @JvmField val tvStoreName: TextView = v(R.id.tvStoreName)
    @JvmField val tvStoreNameBranch: TextView = v(R.id.tvStoreNameBranch)
    @JvmField val tvTitle: TextView = v(R.id.tvTitle)
    @JvmField val llRating: LinearLayout = v(R.id.llRating)
    @JvmField val tvRating: TextView = v(R.id.tvRating)
    @JvmField val tvRatingCount: TextView = v(R.id.tvRatingCount)
    @JvmField val tvNoRating: TextView = v(R.id.tvNoRating)
    @JvmField val tvPickupTime: TextView = v(R.id.tvPickupTime)
    @JvmField val timeInfoLayout: LinearLayout = v(R.id.timeInfoLayout)
    @JvmField val collectText: TextView = v(R.id.collectText)
    @JvmField val pickupDay: TextView = v(R.id.pickupDay)
    @JvmField val tvCollectTime: TextView = v(R.id.tvCollectTime)
    @JvmField val tvPrice: TextView = v(R.id.tvPrice)
    @JvmField val tvOldPrice: TextView = v(R.id.tvOldPrice)
    @JvmField val soldOutView: SoldOutStateModuleView = v(R.id.soldOutView)
    @JvmField val addressModule: AddressModuleView = v(R.id.addressModule)
    @JvmField val descriptionModule: DescriptionModuleView = v(R.id.descriptionModule)
    @JvmField val ratingModule: RatingModuleView = v(R.id.ratingModule)
    @JvmField val packagingModule: PackagingModuleView = v(R.id.packagingModule)
    @JvmField val nearByStoresView: NearbyItemsView = v(R.id.nearByStoresView)
    @JvmField val ibBackContainer: LinearLayout = v(R.id.ibBackContainer)
    @JvmField val ibFavoriteContainer: LinearLayout = v(R.id.ibFavoriteContainer)
    @JvmField val ibShareContainer: LinearLayout = v(R.id.ibShareContainer)
    @JvmField val tvStoreNameTop: TextView = v(R.id.tvStoreNameTop)
    @JvmField val fomoLayout: LinearLayout = v(R.id.fomoLayout)
    @JvmField val fomoMessage: TextView = v(R.id.fomoMessage)
    @JvmField val dimmedView: View = v(R.id.dimmedView)
    @JvmField val bottomNav: RelativeLayout = v(R.id.bottomNav)
    @JvmField val bottomNavShadow: View = v(R.id.bottomNavShadow)
    @JvmField val bottomNavLayout: LinearLayout = v(R.id.bottomNavLayout)
    @JvmField val btnPositive: Button = v(R.id.btnPositive)
    @JvmField val container: LinearLayout = v(R.id.container)
    @JvmField val slideLabel: TextView = v(R.id.slideLabel)
    @JvmField val closedLabel: TextView = v(R.id.closedLabel)
    @JvmField val closedText: TextView = v(R.id.closedText)
    @JvmField val favoriteSnackbar: MessageBarView = v(R.id.favoriteSnackbar)
    /**
     * The tooltip's view is looked up by toolTip under the same root and wrapped in its own small
     * binding.
     */
    @JvmField val favoriteTooltip: FavoriteTooltipBinding = FavoriteTooltipBinding(v(R.id.toolTip))

    companion object {
        // Does no inflating; it only wraps root and looks up its views.
        @JvmStatic
        fun bind(root: View): ItemViewBinding = ItemViewBinding(root)

        // By default the view is inflated without being attached (parent null, attach false);
        // @JvmOverloads gives Java callers the shorter overloads.
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false): ItemViewBinding =
            bind(inflater.inflate(R.layout.item_view, parent, attach))
    }
}
