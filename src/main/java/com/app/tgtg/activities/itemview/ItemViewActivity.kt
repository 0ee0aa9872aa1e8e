package com.app.tgtg.activities.itemview

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.base.BaseActivity
import app.observers.ObserverDispatch
import app.observers.ObserverDispatcher
import app.observers.ObserverDispatcher2
import app.popup.LoadingPopup
import bindings.ItemViewBinding

/**
 * One bag (extra "item_id", also "enter_from", "isFromDeeplink", "bucketId"): the item with its
 * store, pickup time, price, rating, description and packaging, the reserve bar, and in-stock
 * bags nearby. The item is rendered by observers2.ObserverDispatcher kind 1, the bottom bar and
 * favourite tooltip by ObserverDispatch branch 4, nearby bags by ObserverDispatcher kind 5 and
 * the loading overlay by ObserverDispatcher2 kind 5.
 */
class ItemViewActivity : BaseActivity() {

    lateinit var binding: ItemViewBinding

    val viewModel: ItemViewModel by viewModels()

    @JvmField
    var loadingOverlay: LoadingPopup? = null

    fun viewModel(): ItemViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItemViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ibBackContainer.setOnClickListener { onBackPressed() }
        binding.ibFavoriteContainer.setOnClickListener { viewModel.toggleFavorite() }
        binding.ibShareContainer.setOnClickListener(app.ui.ActivityClickListener(this, 1))
        // The reserve button had no listener: it opens the checkout sheet (CheckoutClickListener 2).
        binding.btnPositive.setOnClickListener(app.ui.CheckoutClickListener(this, 2))
        viewModel.item.observe(this, app.observers2.ObserverDispatcher(this, 1))
        viewModel.item.observe(this) { item ->
            binding.tvStoreNameTop.text = item.store.storeName.orEmpty()
            if (viewModel.layoutReady.value == null) {
                binding.root.post { viewModel.layoutReady.value = true }
            }
        }
        viewModel.layoutReady.observe(this, ObserverDispatch(this, 4))
        viewModel.nearbyItems.observe(this, ObserverDispatcher(this, 5))
        viewModel.loading.observe(this, ObserverDispatcher2(this, 5))
        viewModel.itemLoaded.observe(this, app.callbacks2.EventObserver(this, 1))
        viewModel.favoriteChanged.observe(this, app.callbacks2.ViewModelObserver(this, 1))
        viewModel.refresh()
    }

    /** Sold-out bags cannot be reserved: the reserve bar leaves the screen. */
    fun hideBottomNav() {
        binding.bottomNavLayout.visibility = View.GONE
        binding.bottomNavShadow.visibility = View.GONE
    }

    /** Draws the screen again from the current item (for example once the sale window closed). */
    fun refreshLayout() {
        binding.root.requestLayout()
        viewModel.item.value?.let { viewModel.item.value = it }
    }

    override fun onDestroy() {
        loadingOverlay?.hide()
        super.onDestroy()
    }

    companion object {
        const val REQUEST_CODE = 701
    }
}
