/*
 * Shows a paged, vertical list of items, loading page after page from WeCareViewModel as the user
 * scrolls near the end and starting over on swipe-to-refresh. The device location is fetched once,
 * cached in a field and passed with every page request. The view model's LiveData then feeds new
 * items into ItemListAdapter and drives the loading indicators. An info popup opens once per user
 * after the window is attached; dismissing it stores a per-user flag and reveals a banner that
 * reopens the popup. Tapping a row opens that item's store in StoreViewActivity.
 */
package com.app.tgtg.activities.wecare

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import adapters.ItemListAdapter
import app.base.BaseActivity
import app.gateway.local.AppConfig
import app.gateway.local.LocationPrompter
import app.storage.PreferencesStore
import app.popup.ConfirmPopupBuilder
import app.support.setOnClick
import viewmodels.WeCareViewModel

import com.app.tgtg.R
import com.app.tgtg.model.remote.item.LatLngInfo

import kotlinx.coroutines.launch

class WeCareActivity : BaseActivity() {

    private val viewModel: WeCareViewModel by viewModels()
    lateinit var adapter: ItemListAdapter

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Zero-based page counter; loadList adds one before asking the view model, so page 0 requests
     * page 1.
     */
    private var page = INITIAL_PAGE
    /**
     * Stays null if fetching fails, so each later load tries again.
     */
    private var location: LatLngInfo? = null

    private lateinit var onScrollListener: RecyclerView.OnScrollListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wecare_view)
        findViewById<TextView>(R.id.tvToolbarTitle).text = getString(R.string.wecare_list_title)

        adapter = ItemListAdapter()
        adapter.isFavoriteableItems = false

        // New rows default to full width and wrap-content height.
        layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        findViewById<RecyclerView>(R.id.itemList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.itemList).adapter = adapter

        // Items are appended, never replaced, so a refresh must clear the adapter itself before
        // reloading.
        viewModel.newFoodItems.observe(this) { items -> adapter.addItems(items) }
        viewModel.loader.observe(this) { isLoading ->
            if (!isLoading) findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            findViewById<ProgressBar>(R.id.pbLoad).visibility = if (isLoading) View.VISIBLE else View.GONE
            findViewById<View>(R.id.vHideSpace).visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        loadList(INITIAL_PAGE)

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // Counter and adapter are reset first, otherwise the first page would be appended
            // after the old rows.
            page = INITIAL_PAGE
            adapter.resetData()
            loadList(INITIAL_PAGE)
        }

        // Loads the next page once the list is scrolled close to its end
        onScrollListener = object : RecyclerView.OnScrollListener() {
            // Number of rows from the end at which the next page is requested, adjusted after
            // every check from the view model's last page size.
            private var threshold = 10

            // Runs on scroll state changes, not on every scrolled pixel.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                layoutManager?.let {
                    val visibleItemCount: Int = it.childCount
                    val totalItemCount: Int = it.itemCount
                    val firstVisibleItemPosition: Int = it.findFirstVisibleItemPosition()

                    if (totalItemCount == 0) {
                        return
                    }

                    // Example: 5 visible rows starting at position 12 of 25 items gives 17 >= 15,
                    // so the next page loads.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount - threshold) {
                        loadList(++page)
                        // With threshold 10 and a last page of 20 items this gives max(-20, -10) =
                        // -10; lastPageItemCount is read right after the load was launched.
                        threshold = (-viewModel.lastPageItemCount).coerceAtLeast(threshold - viewModel.lastPageItemCount)
                    } else {
                        // Example: a last page of 3 items gives min(10, 8) = 8, while 20 items
                        // gives 10.
                        threshold = 10.coerceAtMost(viewModel.lastPageItemCount + 5)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.itemList).addOnScrollListener(onScrollListener)

        adapter.showList = { idx -> this.showFoodItemDetails(idx, null) }

        findViewById<ConstraintLayout>(R.id.readMoreBanner).setOnClick {
            showWeCarePopup()
        }

        findViewById<ImageButton>(R.id.ivToolbarBack).setOnClickListener {
            onBackPressed()
        }

        applyContentMargins()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The key joins the current user id with a fixed suffix, so the flag is kept per user.
        val isPopupDismissed: Boolean = PreferencesStore.usersettings.getBoolean(
            AppConfig.currentUser().userId + "_wecarepopupdismissed", false
        )
        if (!isPopupDismissed) {
            findViewById<ConstraintLayout>(R.id.readMoreBanner).visibility = View.GONE
            // The popup opens one second later, and the banner stays hidden until it is dismissed.
            Handler().postDelayed({ showWeCarePopup() }, 1000)
        } else findViewById<ConstraintLayout>(R.id.readMoreBanner).visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        finish()
    }


    fun showWeCarePopup() {
        // Guards the delayed call from onAttachedToWindow, which can run after the activity has
        // started finishing.
        if (isFinishing) return

        ConfirmPopupBuilder(this).apply {
            setTitle(R.string.wecare_popup_title)
            setDescription(R.string.wecare_popup_description)
            setPositiveText(R.string.wecare_popup_button)
            // Any dismissal stores the flag, so the popup no longer opens by itself for this user
            // and the banner becomes the way to reopen it.
            setDismissListener {
                PreferencesStore.usersettings.edit()
                    .putBoolean(AppConfig.currentUser().userId + "_wecarepopupdismissed", true)
                    .apply()
                this@WeCareActivity.findViewById<ConstraintLayout>(R.id.readMoreBanner).visibility = View.VISIBLE
            }
            show()
        }
    }

    private fun loadList(page: Int) {
        launch {
            // Location is looked up only while none is cached; failures are swallowed and the page
            // is requested with a null location.
            if (location == null) {
                try {
                    val loc = LocationPrompter.getInstance(this@WeCareActivity).fetchLocation()
                    location = loc
                } catch (e: Throwable) {
                    // Without a location the list is loaded anyway
                }
            }

            viewModel.loadList(location, page + 1)
        }
    }

    /**
     * Opens the store of the list's item at [index] as a "we care" store; [sharedView] is the view
     * a transition could start from (none here).
     */
    fun showFoodItemDetails(index: Int?, sharedView: View?) {
        // Returns without navigating when the index is null or out of range, or the item has no
        // store or store id.
        val storeId = index?.let { adapter.items.getOrNull(it) }?.store?.store_id ?: return
        startActivity(
            android.content.Intent(this, com.app.tgtg.activities.storeview.StoreViewActivity::class.java)
                .putExtra("store_id", storeId)
                .putExtra("from_deeplink", false)
                .putExtra("we_care", true)
        )
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
