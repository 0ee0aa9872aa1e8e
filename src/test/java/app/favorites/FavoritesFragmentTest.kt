/*
 * Tests the favourites tab of the main screen against a stub backend. Each test adds favourites to
 * a signed-in user's record, opens the tab through favourites(), then polls with until for the
 * list to fill. pages() counts item requests in the stub's request log, which is how the tests
 * tell a reload or a further page from no request at all. layOut gives the recycler a fixed frame
 * before its rows are clicked or scrolled.
 */
package app.favorites

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.support.Destination
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.main.fragments.favorites.ItemListView
import com.google.android.material.bottomnavigation.BottomNavigationView
import core.TestServer
import core.TestServer.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.ItemRecord
import stubs.server.UserRecord
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FavoritesFragmentTest {
    /**
     * Polling step passed to until for every wait in these tests.
     */
    private val tick = Duration.ofMillis(50)
    private lateinit var server: BackendServer
    private lateinit var user: UserRecord

    @Before
    fun logIn() {
        // Runs before each test, so every test gets a fresh server and a fresh user record.
        server = TestServer.start()
        user = server.state.addUser("ann@example.com", "Ann", "GB")
        TestServer.signIn(server, user)
        TestServer.place(user.id)
    }

    @After
    fun stop() = server.stop()

    /**
     * Returns both the activity and the list so tests can reach views at either level. The wait
     * for exactly one page request comes before the tab switch, so every later count in pages()
     * starts from 1.
     */
    private fun favourites(): Pair<MainActivity, ItemListView> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main screen first asks whether favourites have bags for sale (its tooltip).
        assertTrue(until(tick) { pages() == 1 })
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.item_favourites
        return activity to activity.findViewById(R.id.itemListView)
    }

    private fun layOut(recycler: RecyclerView) {
        // EXACTLY specs force 1080 by 1920 whatever the parent asks; layout then places the rows,
        // so getChildAt(0) and scrollBy have children to act on.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
    }

    /**
     * Counts logged item requests that are not discover requests; for example, the tooltip check
     * plus the first favourites page gives 2.
     */
    private fun pages() = server.state.requests.count { it.contains("api/item/v7/") && !it.contains("discover") }

    @Test
    fun pullingTheListDownReloadsTheFavourites() {
        // Only items with stock left are used as favourites.
        val items = server.state.items.values.filter { it.stock > 0 }
        user.favourites.add(items[0].id)
        val (_, list) = favourites()
        assertTrue(until(tick) { list.itemCount == 1 })
        layOut(list.findViewById(R.id.itemList))
        // Idles a further second so a next-page request set off by layout would already be logged
        // when the count is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // One short page holds them all: no further page is asked for.
        assertEquals(2, pages())
        user.favourites.add(items[1].id)
        val swipe = list.rootView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The refresh listener is private, so it is read by reflection and called directly in
        // place of a pull gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Waits both for the second favourite and for the spinner to stop; the reload is the one
        // added request, taking the count from 2 to 3.
        assertTrue(until(tick) { list.itemCount == 2 && !swipe.isRefreshing })
        assertEquals(3, pages())
    }

    @Test
    fun scrollingToTheEndAsksForTheNextPage() {
        val template = server.state.items.values.first { it.stock > 0 }
        // PAGE_SIZE + 5 favourites fill one whole page and leave 5 for a second page.
        repeat(ItemListView.PAGE_SIZE + 5) { n ->
            val item = ItemRecord(server.state.newId(), template.store, "Bag $n", "A bag", template.category,
                300, 900, 2, template.pickupStart, template.pickupEnd)
            server.state.items[item.id] = item
            user.favourites.add(item.id)
        }
        val (_, list) = favourites()
        assertTrue(until(tick) { list.itemCount == ItemListView.PAGE_SIZE })
        val before = pages()
        val recycler = list.findViewById<RecyclerView>(R.id.itemList)
        layOut(recycler)
        // 100000 pixels is far past the last row, so the list reaches its end and asks for more.
        recycler.scrollBy(0, 100_000)
        assertTrue(until(tick) { list.itemCount == ItemListView.PAGE_SIZE + 5 })
        // The short second page of 5 marks the list as fully loaded.
        assertTrue(list.allItemsLoaded)
        assertEquals(before + 1, pages())
    }

    @Test
    fun theEmptyStateOpensDiscover() {
        // No favourites are added here, so the empty state is expected.
        val (activity, list) = favourites()
        val empty = activity.findViewById<View>(R.id.emptyState)
        assertTrue(until(tick) { empty.visibility == View.VISIBLE })
        assertEquals(0, list.itemCount)
        activity.findViewById<View>(R.id.gotoDiscoverBtn).performClick()
        // The button starts a new MainActivity aimed at DISCOVER and finishes this one, rather
        // than switching tabs in place.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(Destination.DISCOVER, intent.getSerializableExtra("DESTINATION"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tappingAFavouriteOpensItsPage() {
        val item = server.state.items.values.first { it.stock > 0 }
        user.favourites.add(item.id)
        val (activity, list) = favourites()
        assertTrue(until(tick) { list.itemCount == 1 })
        val recycler = list.findViewById<RecyclerView>(R.id.itemList)
        layOut(recycler)
        recycler.getChildAt(0).performClick()
        // The test fails here if no intent arrives.
        val intent = TestServer.awaitNextActivity(activity)!!
        assertEquals(ItemViewActivity::class.java.name, intent.component!!.className)
        assertEquals(item.id, intent.getStringExtra("item_id"))
        assertEquals("favorites", intent.getStringExtra("enter_from"))
        assertFalse(activity.isFinishing)
        // Back from the item page (701) the list is loaded again.
        shadowOf(activity).receiveResult(intent, android.app.Activity.RESULT_OK, null)
        // Three page requests in all: the tooltip check, the first load and the reload.
        assertTrue(until(tick) { pages() == 3 && list.itemCount == 1 })
    }
}
