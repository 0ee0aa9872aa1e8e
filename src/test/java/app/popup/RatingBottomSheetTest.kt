/*
 * Tests RatingBottomSheet on a redeemed order held by the stub backend. sheet() fetches that order
 * through ApiClient, seeds the rating with a star count and shows the sheet over a MainActivity.
 * Button and reason clicks move sheet.state through its steps. Sending runs on the activity's
 * lifecycleScope, so await keeps idling the looper and sleeping until the stub's order record or
 * the listener log changes. The listener appends one line per callback to told, so tests can check
 * which callback fired and with what flag.
 */
package app.popup

import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.network.api.ApiClient
import app.order.notification.RatingListener
import app.rating.RatingReason
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.order.Rating
import core.TestServer
import kotlinx.coroutines.runBlocking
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
import stubs.server.OrderRecord
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RatingBottomSheetTest {
    private lateinit var server: BackendServer
    private lateinit var record: OrderRecord
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty log.
     */
    private val told = ArrayList<String>()
    private val listener = object : RatingListener {
        // The notFresh flag is not recorded.
        override fun onRatingFinished(sent: Boolean, notFresh: Boolean) { told += "finished $sent" }
        override fun onQuickRatingSent(fiveStars: Boolean) { told += "quick $fiveStars" }
    }

    @Before
    fun collectedOrder() {
        server = TestServer.start()
        val user = server.state.addUser("ann@example.com", "Ann", "GB")
        TestServer.signIn(server, user)
        record = OrderRecord(server.state.newId(), user.id, server.state.items.values.first(), 1, server.state.now())
        record.state = OrderState.REDEEMED
        server.state.orders[record.id] = record
    }

    @After
    fun stop() = server.stop()

    /**
     * Each round checks, runs 50 ms of looper time and sleeps 20 ms of real time so background
     * work can go on, for up to 10 seconds of wall clock; on timeout it fails with a message
     * naming what.
     */
    private fun await(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun sheet(stars: Int, quick: Boolean): Pair<MainActivity, RatingBottomSheet> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Fetches the order through the same API the app uses, so the sheet gets it in the form
        // the stub serves; !! fails if none comes back.
        val order = runBlocking { ApiClient(true, true).apiService.getOrder(record.id).order }!!
        // Only the overall stars are set; reasons and text are left for the sheet to fill.
        val rating = OrderRatingItem(overall = Rating(stars))
        return activity to RatingBottomSheet(activity, order, rating, activity.lifecycleScope, listener, quick).also { it.show() }
    }

    @Test
    fun fiveStarsWithReasonsAreSentAndStored() {
        val (activity, sheet) = sheet(5, quick = true)
        assertEquals(RatingBottomSheet.State.QUICK_RATING, sheet.state)
        val reasons = sheet.binding.reasonsContainer
        // With five stars on the quick path the sheet shows 6 positive reasons; index 2 is the one
        // the test expects to be stored as DELICIOUS_FOOD.
        assertEquals(6, reasons.childCount)
        reasons.getChildAt(2).performClick()
        sheet.binding.btnPositive.performClick()
        // The first positive tap sends the reasons and moves on to the bag contents step, filled
        // in next.
        assertEquals(RatingBottomSheet.State.CONTENT_AND_SERVICE_DONE, sheet.state)
        sheet.binding.editBagContents.setText("bread")
        sheet.binding.btnPositive.performClick()

        await("rating stored") { record.rating == 5 && told.isNotEmpty() }
        // Only the quick callback fires, with true for five stars; onRatingFinished is not called.
        assertEquals(listOf("quick true"), told)
        assertEquals(listOf("GOOD_RATING_REASON_DELICIOUS_FOOD"), sheet.orderRating.positiveReasons)
        assertEquals(listOf("GOOD_RATING_REASON_DELICIOUS_FOOD"), record.ratingDetails!!.positiveReasons)
        assertEquals("bread", record.ratingDetails!!.bagContentsDescription)
        // The sheet also sets its host activity's result, carrying the order id.
        assertEquals(128, shadowOf(activity).resultCode)
        assertEquals(record.id, shadowOf(activity).resultIntent.getStringExtra("orderId"))
    }

    @Test
    fun lowStarsAskForAContentReason() {
        val (_, sheet) = sheet(2, quick = false)
        // Without the quick path the sheet opens on its intro.
        assertEquals(RatingBottomSheet.State.INTRO, sheet.state)
        sheet.binding.btnPositive.performClick()
        // The title change shows that the stars step is on screen.
        await("stars shown") { sheet.binding.title.text == sheet.context.getString(R.string.order_rating_bottomsheet_title_content_rating) }
        sheet.binding.starTwo.performClick()
        // The star tap alone stores the rating: the record holds 2 before any reason is picked.
        await("content reasons") { sheet.state == RatingBottomSheet.State.CONTENT_REASON && record.rating == 2 }
        // Low stars bring 7 content reasons; picking index 3 sets CONTENT_NOT_FRESH and enables
        // the positive button.
        assertEquals(7, sheet.binding.reasonsContainer.childCount)
        sheet.binding.reasonsContainer.getChildAt(3).performClick()
        assertEquals(RatingReason.CONTENT_NOT_FRESH, sheet.contentReason)
        assertTrue(sheet.binding.btnPositive.isEnabled)
    }
}
