/*
 * Shows the user's favorites as a paged list and switches between that list, an empty state and an
 * error view. In onActivityCreated the fragment observes view-model streams and wires the list: a
 * load-more callback gets a location, calls loadFavorites, and each resulting page comes back
 * through favorites into fillItems. The coroutine job and the refresh subscription live only as
 * long as the view. The cached location lasts for one paging run, and the empty-state flag lasts
 * until the next onPause. The small action classes keep a reference to the fragment or the list so
 * that clicks and retries can act on them later.
 */
package app.favorites

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.browse.model.BrowseListItem
import com.app.tgtg.activities.main.fragments.favorites.FavoriteListViewModel
import com.app.tgtg.activities.main.fragments.favorites.ItemListView
import com.app.tgtg.customview.GenericErrorView
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.item.response.Item
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import app.analytics.ItemOrigin
import app.errors.AnalyticsError
import app.gateway.local.LocationPrompter
import app.location.LocationException
import app.observers.observeEvent
import app.popup.LoadingPopup
import app.settings.AppSettings
import app.support.Destination
import app.support.isNetworkConnected
import app.support.setOnClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.airbnb.lottie.LottieCompositionFactory
import com.mikepenz.fastadapter.GenericItem
import kotlin.coroutines.CoroutineContext

class FavoritesFragment : BaseHiltFragment(), CoroutineScope {
    private val viewModel: FavoriteListViewModel by activityViewModels()
    /**
     * Parent of every coroutine launched here. It is replaced in onActivityCreated and cancelled
     * in onDestroyView, so location and load work stops with the view.
     */
    private var job: Job = Job()
    /**
     * Set only when the host is MainActivity, and it holds the dispose call for that subscription.
     */
    private var disposeRefreshEvents: (() -> Unit)? = null
    /**
     * The getter reads job each time, so a Job assigned in onActivityCreated applies to every
     * later launch, and all of them run on the main thread.
     */
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main
    /**
     * Created on the first showProgress call, which needs the fragment to be attached.
     */
    val locationHelper by lazy { LoadingPopup(requireContext()) }
    /**
     * Location shared by all pages of one paging run, so later pages do not prompt again. It is
     * cleared when page 1 is requested.
     */
    private var userLocation: LatLngInfo? = null

    var emptyAnimation: LottieAnimationView? = null
    /**
     * Limits the Is_Empty event to one per resume. onPause resets it.
     */
    private var isEmptyStateLogged: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.favorite_list, container, false)
    }


    override fun destination(): Destination = Destination.FAVORITES

    companion object {
        const val INITIAL_INDEX = 0
    }

    /** Shows or hides the loading popup over the list. */
    fun showProgress(show: Boolean) {
        // A show request while the fragment is not visible hides the popup instead.
        if (show && isVisible) locationHelper.showAt(view) else locationHelper.hide()
    }

    private fun showEmptyState() {
        // The other views are hidden before the fade-in. The non-null asserts mean this must only
        // run while the view exists.
        view?.findViewById<ItemListView>(R.id.itemListView)!!.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tvTitle)!!.visibility = View.GONE
        view?.findViewById<GenericErrorView>(R.id.errorView)!!.visibility = View.GONE
        val emptyStateView = view?.findViewById<View>(R.id.emptyState)!!
        emptyStateView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                emptyStateView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // Fades from alpha 0 to 1 over 500 ms, and only then plays the empty-card animation if it
        // was found.
        emptyStateView.apply {
            alpha = 0f
            visibility = View.VISIBLE
            animate().alpha(1f).setDuration(500).withEndAction {
                emptyAnimation?.playAnimation()
            }.start()
        }
        view?.findViewById<View>(R.id.gotoDiscoverBtn)!!.setOnClick(OpenDiscoverAction(this))
        logEmptyStateOnce(true)
    }

    /**
     * Mirrors showEmptyState: only the error view stays visible, bound to the given error.
     */
    private fun showError(error: AnalyticsError) {
        view?.findViewById<ItemListView>(R.id.itemListView)!!.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tvTitle)!!.visibility = View.GONE
        view?.findViewById<View>(R.id.emptyState)!!.visibility = View.GONE
        view?.findViewById<GenericErrorView>(R.id.errorView)!!.visibility = View.VISIBLE
        view?.findViewById<GenericErrorView>(R.id.errorView)!!.bind(error)
    }

    fun refreshItems() {
        // Refresh events can still arrive after this fragment's view is gone; they are ignored then.
        view?.findViewById<ItemListView>(R.id.itemListView)?.refresh()
    }

    /**
     * Only the first call after a resume is sent. For example, fillCount(0) logs true, and a later
     * showEmptyState call logs nothing until onPause.
     */
    fun logEmptyStateOnce(isEmpty: Boolean) {
        if (!isEmptyStateLogged) {
            Analytics.trackEvent(
                AnalyticsEvent.SCREEN_FAVORITES,
                "Is_Empty",
                isEmpty
            )
            isEmptyStateLogged = true
        }
    }

    override fun onPause() {
        super.onPause()
        isEmptyStateLogged = false
    }

    /**
     * The job is cancelled and the subscription disposed before super, so neither can reach the
     * view after it is gone.
     */
    override fun onDestroyView() {
        job.cancel()
        disposeRefreshEvents?.invoke()
        disposeRefreshEvents = null
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A Job cancelled by an earlier onDestroyView would make every launch end at once, so a
        // fresh one is needed when the view is recreated.
        job = Job()
        viewModel.favoritesCount()
            .observe(viewLifecycleOwner, ::fillCount)
        viewModel.favorites
            .observe(viewLifecycleOwner, ::fillItems)
        // Finds the row whose itemId matches and removes it. If no row matches, the cast of null
        // to GenericItem throws, and the catch leaves the list unchanged.
        viewModel.removedFavorite.observeEvent(viewLifecycleOwner) { item ->
            val itemListView = view?.findViewById<ItemListView>(R.id.itemListView)!!
            val adapter = itemListView.fastAdapter
            try {
                val adapterItems = itemListView.itemAdapter.adapterItems
                val removedItem = adapterItems.firstOrNull {
                    (it as BrowseListItem).item?.information?.itemId == item.information.itemId
                } as GenericItem
                // The adapter position is resolved from the row identifier, not from the index in
                // adapterItems.
                itemListView.itemAdapter.remove(itemListView.itemAdapter.getAdapterPosition(removedItem.identifier))
                adapter.notifyAdapterDataSetChanged()
            } catch (e: Throwable) {
                // The removed item is not shown in the list
            }
            // Removing the last row switches to the empty state and tells a MainActivity host
            // that there are no favorites.
            if (view?.findViewById<ItemListView>(R.id.itemListView)!!.itemCount == 0) {
                showEmptyState()
                if (requireActivity() is MainActivity) {
                    (requireActivity() as MainActivity).setHasFavorites(false)
                }
            }
        }
        viewModel.emptyEvent.observeEvent(viewLifecycleOwner) { isEmpty ->
            if (isEmpty) {
                showEmptyState()
            }
        }
        // Retry errors are rebuilt with RefreshFavoritesAction so that retrying refreshes this
        // fragment's list. Other errors are shown as given.
        viewModel.errorEvent.observeEvent(viewLifecycleOwner) { error ->
            if (error is AnalyticsError.Retry) {
                showError(AnalyticsError.Retry(RefreshFavoritesAction(this)))
            } else {
                showError(error)
            }
        }
        // The swipe spinner follows the view model's refreshing state, not the swipe gesture
        // itself.
        viewModel.refreshing.observe(viewLifecycleOwner, ::showRefreshing)

        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let { swipe ->
            swipe.setOnRefreshListener {
                refreshItems()
            }
        }

        getView()?.findViewById<ItemListView>(R.id.itemListView)!!.run {
            setImpressionContextType(ItemOrigin.FAVORITE_LIST)

            // The page number comes from ItemListScrollListener. Page 1 starts a new run, so the
            // cached location is dropped and fetched again.
            setOnLoadMore { page ->
                if (page == 1) userLocation = null
                // Runs in this fragment's scope, so it is cancelled along with job.
                launch {
                    try {
                        // Reuse the known location, otherwise ask for it
                        val location = userLocation
                            ?: LocationPrompter.getInstance(requireActivity()).fetchLocation()
                        userLocation = location
                        viewModel.loadFavorites(page, location)
                    } catch (ex: Throwable) {
                        // Only LocationException produces an error view: denied permission gives
                        // Permission, a saved name containing "No selected location" (ignoring
                        // case) gives NoLocation, and anything else gives a Retry that reloads
                        // this list. Other throwables are caught without showing anything.
                        if (ex is LocationException) {
                            when {
                                ex.isDenied -> showError(AnalyticsError.Permission)
                                AppSettings.selectedLocationName().contains("No selected location", ignoreCase = true) -> showError(AnalyticsError.NoLocation)
                                else -> {
                                    showError(AnalyticsError.Retry(ItemListReloadAction(this@run)))
                                }
                            }
                        }
                    }
                }
            }
            // With no network the user gets a toast; otherwise the item screen opens for result
            // with request code 701 and a right-to-left slide.
            setOnItemClick { item ->
                val activity = requireActivity()
                // The item id is asserted non-null before the intent is built.
                val itemId = item.information.itemId!!
                if (!isNetworkConnected(activity)) {
                    Toast.makeText(
                        activity,
                        R.string.generic_error_unable_to_connect_to_internet_please_try_again_later,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val intent = Intent(activity, ItemViewActivity::class.java)
                    intent.putExtra("item_id", itemId)
                    intent.putExtra("enter_from", "favorites")
                    intent.putExtra("resumePaymentFlow", false)
                    intent.putExtra("isFromDeeplink", false)
                    intent.putExtra("bucketId", null as String?)
                    activity.startActivityForResult(intent, 701)
                    activity.overridePendingTransition(
                        R.anim.slide_in_from_right_to_left,
                        R.anim.slide_out_from_right_to_left
                    )
                }
            }

            // Called last, after the impression context and both callbacks are set.
            refresh()
        }

        // The animation view is looked up inside the emptyState layout.
        emptyAnimation = getView()?.findViewById<View>(R.id.emptyState)!!.findViewById<LottieAnimationView>(R.id.emptyCardAnimation)

        // The asset is parsed asynchronously, and the listener sets the composition once it is
        // ready.
        emptyAnimation?.let { anim ->
            LottieCompositionFactory.fromAsset(context, "emptycard.json")
                .addListener { composition ->
                    anim.setComposition(composition)
                }
        }

        // External refresh events apply only under MainActivity; the subscription ends with this
        // view (onDestroyView).
        if (activity is MainActivity) {
            // Every external refresh event reruns refreshItems, which does nothing once the view
            // is gone.
            val refreshSubscription = (activity as MainActivity).refreshEvents()
                .subscribe { _ ->
                    refreshItems()
                }
            disposeRefreshEvents = { refreshSubscription.dispose() }
        }
    }

    /**
     * A count of 0 logs Is_Empty as true and any other count logs false, both subject to the
     * once-per-resume limit.
     */
    private fun fillCount(count: Int) {
        logEmptyStateOnce(count == 0)
    }

    /**
     * Each page is handed to the list. An empty page changes nothing else here: the empty state
     * comes from emptyEvent or removedFavorite.
     */
    private fun fillItems(items: List<Item>) {
        // Every page, including an empty one, is passed on together with the view model's
        // lastPage.
        view?.findViewById<ItemListView>(R.id.itemListView)?.setItems(items, viewModel.lastPage)
        if (items.isNotEmpty()) {
            view?.findViewById<View>(R.id.emptyState)?.visibility = View.GONE
            view?.findViewById<GenericErrorView>(R.id.errorView)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tvTitle)?.visibility = View.VISIBLE
            view?.findViewById<ItemListView>(R.id.itemListView)?.visibility = View.VISIBLE
        }
    }

    private fun showRefreshing(isRefreshing: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = isRefreshing
    }
}
