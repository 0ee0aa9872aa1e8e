package com.app.tgtg.activities.itemview

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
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

    private fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun open(name: String): ItemViewActivity {
        val id = server.state.items.values.first { it.name == name }.id
        val intent = Intent(RuntimeEnvironment.getApplication(), ItemViewActivity::class.java).putExtra("item_id", id)
        val activity = Robolectric.buildActivity(ItemViewActivity::class.java, intent).setup().get()
        until("item shown") { activity.binding.tvTitle.text.isNotEmpty() }
        return activity
    }

    @Test
    fun showsTheItemTogglesFavouriteAndOpensCheckout() {
        val activity = open("Crumb & Co bread bag")
        val b = activity.binding
        assertTrue(b.tvTitle.text.contains("Crumb & Co bread bag"))
        assertTrue(b.tvPrice.text.contains("3.50"))
        assertTrue(b.tvOldPrice.text.contains("12.00"))
        assertEquals("Crumb & Co", b.tvStoreNameTop.text.toString())

        val id = activity.viewModel.itemId()!!
        b.ibFavoriteContainer.performClick()
        until("favourite stored") { id in user.favourites }
        until("favourite shown") { activity.viewModel.item.value!!.favorite }
        val snack = activity.getString(R.string.added_to_favorites_snack_message)
        until("favourite snack shown") { b.favoriteSnackbar.binding.label.text.toString() == snack }

        b.btnPositive.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        assertEquals("Crumb & Co bread bag", sheet.requireView().findViewById<TextView>(R.id.tvItemName).text.toString())
    }

    @Test
    fun unknownItemClosesWithAnError() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ItemViewActivity::class.java).putExtra("item_id", "no-such-item")
        val activity = Robolectric.buildActivity(ItemViewActivity::class.java, intent).setup().get()
        until("closed") { activity.isFinishing }
        assertEquals(activity.getString(R.string.item_view_error_on_load_store), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun soldOutItemHidesReserveAndShowsTheSoldOutModule() {
        val activity = open("Sushi Corner dinner box")
        assertEquals(View.VISIBLE, activity.binding.soldOutView.visibility)
        assertEquals(0.4f, activity.binding.coverImage.alpha)
    }
}
