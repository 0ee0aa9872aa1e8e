/*
 * Tests WeCareActivity against a BackendServer with a signed-in user whose location is stored
 * through TestServer.place. pages() counts item-list requests, so paging can be checked by how
 * many times the server was asked. Waits move the main clock on by tick in each round, so delayed
 * main-thread work runs too. One test checks that the popup's answer is stored between visits.
 */
package com.app.tgtg.activities.wecare

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import core.TestServer
import core.TestServer.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.ItemRecord
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WeCareActivityTest {
    /**
     * Each until round moves the main clock on by 50 ms, so work posted with a delay also runs
     * while waiting.
     */
    private val tick = Duration.ofMillis(50)
    private lateinit var server: BackendServer

    @Before
    fun logIn() {
        server = TestServer.start()
        val user = server.state.addUser("ann@example.com", "Ann", "GB")
        TestServer.signIn(server, user)
        TestServer.place(user.id)
    }

    @After
    fun stop() = server.stop()

    /**
     * Counts recorded requests ending with the item endpoint; each page load adds one.
     */
    private fun pages() = server.state.requests.count { it.endsWith("api/item/v7/") }

    @Test
    fun scrollingTheListLoadsTheNextPage() {
        val template = server.state.items.values.first { it.stock > 0 }
        // Adds 25 WE_CARE bags on the template's store and pickup window. The adapter is expected
        // to show 20 after the first page and 25 after the second.
        repeat(25) { n ->
            val item = ItemRecord(server.state.newId(), template.store, "Bag $n", "A bag", "WE_CARE",
                300, 900, 2, template.pickupStart, template.pickupEnd)
            server.state.items[item.id] = item
        }
        val activity = Robolectric.buildActivity(WeCareActivity::class.java).setup().get()
        assertTrue(until(tick) { activity.adapter.itemCount == 20 })
        assertEquals(1, pages())
        val list = activity.findViewById<RecyclerView>(R.id.itemList)
        // Measures and lays out the list by hand at 1080×1920, so scrolling has real sizes to work
        // with.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Scrolls to index 19, the last of the 20 loaded rows, which should ask for the second
        // page.
        list.smoothScrollToPosition(19)
        assertTrue(until(tick) { activity.adapter.itemCount == 25 })
        assertEquals(2, pages())
    }

    @Test
    fun gotItOnThePopupStoresTheAnswerAndShowsTheBannerAndTheNextVisitHasNoPopup() {
        val activity = Robolectric.buildActivity(WeCareActivity::class.java).setup().get()
        val banner = activity.findViewById<View>(R.id.readMoreBanner)
        assertEquals(View.GONE, banner.visibility)
        // Moving the clock on by 1 s lets the delayed popup appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        popup.contentView.findViewById<View>(R.id.btnPositive).performClick()
        assertFalse(popup.isShowing)
        assertEquals(View.VISIBLE, banner.visibility)
        val again = Robolectric.buildActivity(WeCareActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // assertSame shows the second visit made no new popup window: the first is still the
        // latest.
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.readMoreBanner).visibility)
    }

    @Test
    fun listsTheWeCareBagsOnly() {
        val template = server.state.items.values.first { it.stock > 0 }
        listOf("Soup kitchen bag", "Shelter bag").forEach { name ->
            val item = ItemRecord(server.state.newId(), template.store, name, "A bag", "WE_CARE", 300, 900, 2, template.pickupStart, template.pickupEnd)
            server.state.items[item.id] = item
        }
        val activity = Robolectric.buildActivity(WeCareActivity::class.java).setup().get()
        assertTrue(until(tick) { pages() == 1 && activity.adapter.itemCount > 0 })
        // Sorting makes the check independent of list order, and mapNotNull drops items without a
        // name.
        assertEquals(listOf("Shelter bag", "Soup kitchen bag"), activity.adapter.items.mapNotNull { it.information.name }.sorted())
    }
}
