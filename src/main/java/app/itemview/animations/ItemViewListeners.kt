package app.itemview.animations

import android.view.View
import android.view.ViewTreeObserver
import bindings.ItemViewBinding
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.model.remote.item.response.Item

/** Once the bottom bar is laid out, the content scrolls clear of it (bottom padding). */
class BottomNavLayoutListener(
    private val bottomNav: View,
    private val binding: ItemViewBinding
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (bottomNav.height == 0) return
        bottomNav.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val scroll = binding.itemViewScrollView
        scroll.setPadding(scroll.paddingLeft, scroll.paddingTop, scroll.paddingRight, bottomNav.height)
        scroll.clipToPadding = false
    }
}

/** The item's favourite flag changed: the heart and the sold-out "save" prompt follow. */
class FavoriteChangedListener(private val binding: ItemViewBinding) : (Boolean) -> Unit {
    override fun invoke(isFavorite: Boolean) {
        binding.favoriteButton.updateFavoriteIcon(isFavorite, true)
        binding.soldOutView.binding.clSoldOutFavView.visibility = if (isFavorite) View.GONE else View.VISIBLE
    }
}

/** "Notify me" on a sold-out bag saves the store as a favourite. */
class FavoriteClickListener(private val activity: ItemViewActivity) : (Item) -> Unit {
    override fun invoke(item: Item) {
        if (!item.favorite) activity.viewModel.toggleFavorite()
    }
}
