package app.discover.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.util.Consumer
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ClickListenerWrapper
import app.discover2.DiscoverAdapter
import app.gateway.local.AppConfig
import app.gateway.local.LocationPrompter
import app.location.LocationException
import app.support.Destination
import app.tracking.ImpressionTracker
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.tabdiscover.discover_refactored.DiscoverViewModel
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem
import com.app.tgtg.model.remote.item.response.Item
import discover.StaticRow
import discoverlist.SubItemAdapter
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

/**
 * The discover tab: the feed of buckets around the user's location. Tapping an item opens it,
 * tapping a supermarket opens its details, the heart makes an item a favourite.
 */
class DiscoverFragment : InjectableFragment() {

    private val model: DiscoverViewModel by activityViewModels()

    /** Padding of the feed under the status bar and above the bottom bar. */
    var topPadding: Int = 0
    var bottomPadding: Int = 0

    /** Whether the user is a business user (changes nothing in the feed but the banners). */
    var businessMode: Boolean = false
        private set

    /** Covers the feed while the business/consumer mode switches (ViewActionConsumer kind 5). */
    @JvmField
    var loadingPopup: app.popup.LoadingPopup? = null

    /** The adapter of the favourites bucket, once that bucket is shown. */
    var subItemAdapter: SubItemAdapter? = null

    val adapter = DiscoverAdapter()

    private val viewDisposables = CompositeDisposable()

    /** Counts item impressions only while the feed is shown. */
    var impressionsEnabled = false
        private set
    val impressionTracker: ImpressionTracker = object : ImpressionTracker {
        override fun track(enabled: Boolean) {
            impressionsEnabled = enabled
        }
    }

    fun viewModel(): DiscoverViewModel = model

    override fun destination(): Destination = Destination.DISCOVER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_discover, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.itemConsumer = ItemClickHandler(this)
        adapter.storeConsumer = StoreInfoCallback(this)
        adapter.favoriteClickConsumer = Consumer<DiscoverItem> { (it as? Item)?.let { item -> model.toggleFavorite(item) } }
        adapter.favoriteAdapterConsumer = Consumer<SubItemAdapter> { subItemAdapter = it }
        view.findViewById<RecyclerView>(R.id.bucketListRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@DiscoverFragment.adapter
        }
        model.rows.observe(viewLifecycleOwner) { rows ->
            adapter.items.clear()
            adapter.items.addAll(rows)
            adapter.notifyDataSetChanged()
        }
        // The account control opens the account details (locationpicker.ViewActionConsumer kind 1).
        view.findViewById<View>(R.id.ivAccount).setOnClickListener(ClickListenerWrapper(app.locationpicker.ViewActionConsumer(this, 1)))
        model.favoriteAdded.observe(viewLifecycleOwner, app.observers.ObserverDispatcher2(this, 6))
        model.errorEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { showMessage(R.string.discover_load_error) }
        }
        // Held by this view, so no inset or refresh reaches a destroyed view.
        (activity as? MainActivity)?.let { main ->
            viewDisposables.add(main.marginEmitter.subscribe(InsetsHandler(this, 0, main)))
            viewDisposables.add(main.marginEmitter.subscribe { offset ->
                view.findViewById<View>(R.id.ivAccount).updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = offset.x }
            })
            viewDisposables.add(main.refreshEvents().subscribe { loadFeed() })
        }
        view.findViewById<View>(R.id.verifyEmailBanner).visibility =
            if (AppConfig.instance.settings.isUserEmailVerified || businessMode) View.GONE else View.VISIBLE
        // A feed already loaded in this activity is shown as it is; onResume reloads it when stale.
        if (model.rows.value == null) loadFeed()
    }

    override fun onDestroyView() {
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        impressionTracker.track(true)
        model.pendingRunnable?.let {
            model.pendingRunnable = null
            it.run()
        }
        if (model.rows.value != null && (DiscoverViewModel.lastUpdateMillis == 0L ||
            System.currentTimeMillis() - DiscoverViewModel.lastUpdateMillis > RELOAD_AFTER_MILLIS)
        ) {
            loadFeed()
        }
    }

    override fun onPause() {
        super.onPause()
        impressionTracker.track(false)
    }

    /** Loads the feed around the user's location; without one the feed says why. */
    fun loadFeed() {
        val context = context ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                model.load(LocationPrompter.getInstance(context).fetchLocation())
            } catch (e: LocationException) {
                adapter.items.clear()
                adapter.items.add(StaticRow(R.layout.discover_location_view))
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun applyBusinessMode(business: Boolean) {
        businessMode = business
        view?.findViewById<View>(R.id.verifyEmailBanner)?.visibility =
            if (AppConfig.instance.settings.isUserEmailVerified || businessMode) View.GONE else View.VISIBLE
    }

    fun showMessage(resId: Int) {
        Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val REQUEST_CODE = 701
        /** The feed reloads when it is older than this on resume. */
        const val RELOAD_AFTER_MILLIS = 5 * 60 * 1000L
    }
}
