/*
 * Checks paging and refresh of the browse list in MainActivity, against a local BackendServer with
 * the user logged in and Google Play marked available. The server's items are padded so the list
 * needs two pages. The fragment's page counter and the number of bag rows in its adapter are the
 * observed state, and both are awaited through TestServer.until. A pull-to-refresh must drop back
 * to page one, and the map button must swap the fragment.
 */
package app.ui.fade

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.browse.model.BrowseListItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import core.TestServer
import core.TestServer.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.ItemRecord

@RunWith(RobolectricTestRunner::class)
class BrowseListFragmentTest {
    private lateinit var server: BackendServer

    @Before
    fun logIn() {
        server = TestServer.start()
        TestServer.logIn(server)
        TestServer.googlePlay()
    }

    @After
    fun stop() = server.stop()

    /**
     * Counts only BrowseListItem entries; adapter entries of any other kind are skipped.
     */
    private fun bags(list: BrowseListFragment) = list.controller.adapter.items.adapterItems.count { it is BrowseListItem }

    @Test
    fun theListPagesThroughTheStoresAndPullToRefreshStartsAgain() {
        // 25 bags in all: a first page of 20, then a second of 5 once scrolled to the end.
        val template = server.state.items.values.first { it.stock > 0 && it.store.unlockCode == null }
        // Twenty copies of an in-stock bag from a store with no unlock code, sharing its store,
        // category and pickup window, bring the total to 25.
        repeat(20) {
            server.state.items["extra$it"] = ItemRecord("extra$it", template.store, "Extra bag $it", "", template.category,
                300, 900, 2, template.pickupStart, template.pickupEnd)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting browse first shows the map; btnShowList then replaces it with the list
        // fragment.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.item_browse
        activity.findViewById<View>(R.id.btnShowList).performClick()
        val list = activity.currentFragment() as BrowseListFragment
        assertTrue(until { bags(list) == 20 })

        val rows = activity.findViewById<RecyclerView>(R.id.rvListItems)
        // Scrolling far beyond the content height lands on the last row, which makes the list load
        // page 2.
        rows.scrollBy(0, 100_000) // a fling to the end
        assertTrue(until { bags(list) == 25 })
        assertEquals(2, list.page)

        // The server now has 24 bags, but a refresh still shows only the first page of 20.
        server.state.items.remove("extra0")
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The pull gesture ends in the layout's refresh listener.
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh resets the page counter to 1, and the spinner must have stopped.
        assertTrue(until { list.page == 1 && bags(list) == 20 && !refresh.isRefreshing })

        activity.findViewById<View>(R.id.btnShowMap).performClick()
        assertTrue(activity.currentFragment() is BrowseMapFragment)
    }
}
