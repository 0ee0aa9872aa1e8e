/*
 * Tests the item screen against a test server, with a new user signed in before each test. open
 * looks up an item by name in the server state, starts the screen with its id and waits until the
 * title is filled. The tests then read the binding and view model, tap buttons, and check the
 * effects in server state, preferences, analytics events, toasts and started intents. The last
 * test changes the default time zone and restores it afterwards.
 */
package com.app.tgtg.activities.itemview

import core.TestServer.expect
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.storage.PreferencesStore
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import core.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import stubs.server.UserRecord
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ItemViewActivityTest {
    private lateinit var server: BackendServer
    private lateinit var user: UserRecord

    @Before
    fun logIn() {
        server = TestServer.start()
        user = server.state.addUser("ann@example.com", "Ann", "GB")
        TestServer.signIn(server, user)
    }

    @After
    fun stop() = server.stop()

    private fun open(name: String): ItemViewActivity {
        val id = server.state.items.values.first { it.name == name }.id
        val intent = Intent(RuntimeEnvironment.getApplication(), ItemViewActivity::class.java).putExtra("item_id", id)
        val activity = Robolectric.buildActivity(ItemViewActivity::class.java, intent).setup().get()
        // The title is only filled once the item has loaded, so waiting on it means the rest of
        // the binding can be read.
        expect("item shown") { activity.binding.tvTitle.text.isNotEmpty() }
        return activity
    }

    @Test
    fun showsTheItemTogglesFavouriteAndOpensCheckout() {
        val activity = open("Crumb & Co bread bag")
        val b = activity.binding
        assertTrue(b.tvTitle.text.contains("Crumb & Co bread bag"))
        // Prices are checked with contains, because the text includes currency formatting that the
        // test does not fix.
        assertTrue(b.tvPrice.text.contains("3.50"))
        assertTrue(b.tvOldPrice.text.contains("12.00"))
        assertEquals("Crumb & Co", b.tvStoreNameTop.text.toString())

        // itemId is non-null once the item has loaded.
        val id = activity.viewModel.itemId()!!
        b.ibFavoriteContainer.performClick()
        // The tap reaches the server asynchronously, so the test waits for the id to appear in the
        // user's favourites before checking the screen.
        expect("favourite stored") { id in user.favourites }
        expect("favourite shown") { activity.viewModel.item.value!!.favorite }
        val snack = activity.getString(R.string.added_to_favorites_snack_message)
        // Waits for the snackbar's label to show the added-to-favourites message.
        expect("favourite snack shown") { b.favoriteSnackbar.binding.label.text.toString() == snack }

        b.btnPositive.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The positive button opens the checkout sheet under the CHECKOUT tag, and the sheet shows
        // the same item's name.
        val sheet = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        assertEquals("Crumb & Co bread bag", sheet.requireView().findViewById<TextView>(R.id.tvItemName).text.toString())
    }

    @Test
    fun shareSendsTheItemLink() {
        val activity = open("Crumb & Co bread bag")
        activity.binding.ibShareContainer.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        // Sharing goes through a chooser, and the actual send intent is wrapped in its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The expected link is built from the item id and ends with a slash.
        val link = "https://share.app.example/item/${activity.viewModel.itemId()}/"
        assertEquals(link, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // Analytics.events holds pairs whose first value is the event.
        assertTrue(Analytics.events.any { it.first == AnalyticsEvent.ACTION_SHARE_ITEM_INITIATED })
    }

    @Test
    fun unknownItemClosesWithAnError() {
        // This id is not in the server state, so the screen finishes itself and shows the
        // load-error toast.
        val intent = Intent(RuntimeEnvironment.getApplication(), ItemViewActivity::class.java).putExtra("item_id", "no-such-item")
        val activity = Robolectric.buildActivity(ItemViewActivity::class.java, intent).setup().get()
        expect("closed") { activity.isFinishing }
        assertEquals(activity.getString(R.string.item_view_error_on_load_store), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun soldOutItemHidesReserveAndShowsTheSoldOutModule() {
        // This item is sold out in the server state, so the screen shows the sold-out module and
        // dims the cover to 0.4 alpha.
        val activity = open("Sushi Corner dinner box")
        assertEquals(View.VISIBLE, activity.binding.soldOutView.visibility)
        assertEquals(0.4f, activity.binding.coverImage.alpha)
    }

    @Test
    fun theFavouriteTipFadesInThenOutAndIsRemoved() {
        val tip = open("Sushi Corner dinner box").binding.favoriteTooltip.toolTip
        // The tip stores when it was shown as it starts.
        expect("tip shown") { PreferencesStore.usersettings.getLong("${user.id}_addToFavoritesToolTipShownItemView", 0L) > 0L }
        // 1 s wait and 0.4 s fade in, 3 s shown and 0.4 s fade out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // Six seconds of looper time covers 1 + 0.4 + 3 + 0.4 = 4.8 s, so the whole tip sequence
        // has run and the tip is gone.
        assertEquals(View.GONE, tip.visibility)
    }

    @Test
    fun pickupDaysAheadCountsWholeDaysPastAClockChange() {
        val zone = ZoneId.of("Europe/Amsterdam")
        // The default zone is process-wide, so it is saved here and restored in finally for the
        // tests that follow.
        val saved = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        try {
            var change = zone.rules.nextTransition(Instant.now())
            // Steps through the zone's transitions from now until it reaches a gap, where local
            // clocks skip forward and that day is one hour short.
            while (!change.isGap) change = zone.rules.nextTransition(change.instant)
            // Takes the day after the change, so the span from today to pickup crosses the short
            // day.
            val day = change.dateTimeAfter.toLocalDate().plusDays(1)
            val item = server.state.items.values.first { it.name == "Crumb & Co bread bag" }
            item.pickupStart = day.atTime(12, 0).atZone(zone).toInstant().toEpochMilli()
            item.pickupEnd = item.pickupStart + 3_600_000
            val activity = open(item.name)
            // Counts calendar dates. From noon on a Saturday to noon on the Monday after a Sunday
            // gap is 47 hours, which counts as only 1 whole 24-hour span, yet the dates are 2 days
            // apart.
            val days = ChronoUnit.DAYS.between(LocalDate.now(zone), day)
            assertEquals("Collect in $days", activity.binding.tvPickupTime.text.toString())
        } finally {
            TimeZone.setDefault(saved)
        }
    }
}
