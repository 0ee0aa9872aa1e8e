/*
 * Drives the Discover feed of MainActivity under Robolectric against a local BackendServer,
 * checking that the feed's cards open the right screens and that their effects land in the
 * server's state. Before every test, logIn starts a fresh server with one signed-in user who has a
 * place. A test seeds server.state if needed, then opens the feed through feed(), finds a card
 * with row(), clicks its views, and polls with until(tick) until the screen or the server records
 * match. The ActivityController that feed() keeps in main lets a test pause and resume the
 * activity, and stop() shuts the server down after the test.
 */
package com.app.tgtg.activities.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discover.ui.DiscoverFragment
import app.discover2.CareersCardView
import app.discover2.DonationView
import app.discover2.ItemBucketView
import app.discover2.RatingCardView
import app.discover2.RecommendationPreferencesView
import app.discover2.WeCareView
import app.gateway.local.AppConfig
import app.popup.RatingBottomSheet
import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import app.user.UserService
import discover.CareersRow
import kotlinx.coroutines.runBlocking
import com.app.tgtg.R
import com.app.tgtg.activities.checkout.fragments.EmbeddedCheckoutFragment
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.postpurchase.success.donation.DonationSuccessActivity
import com.app.tgtg.activities.recommendation.RecommendationActivity
import com.app.tgtg.activities.wecare.WeCareActivity
import com.app.tgtg.activities.tabmorestuff.contactus.ContactUsActivity
import com.app.tgtg.model.remote.discover.response.ItemBucket
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.PaymentType
import com.google.android.material.bottomnavigation.BottomNavigationView
import core.TestServer
import core.TestServer.until
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendServer
import stubs.server.ItemRecord
import stubs.server.OrderRecord
import stubs.server.VoucherRecord
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DiscoverFeedTest {
    /**
     * Polling step passed to the until() calls in this class.
     */
    private val tick = Duration.ofMillis(50)
    private lateinit var server: BackendServer

    @Before
    fun logIn() {
        // The single user added here is what tests later read back as
        // server.state.users.values.first(), so that read depends on no other user being added.
        server = TestServer.start()
        val user = server.state.addUser("ann@example.com", "Ann", "GB")
        TestServer.signIn(server, user)
        TestServer.place(user.id)
    }

    @After
    fun stop() = server.stop()

    /**
     * Controller of the activity last built by feed(). It is null until feed() runs, so tests that
     * drive the lifecycle use it with !!.
     */
    private var main: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    /**
     * Builds and sets up MainActivity and takes its current fragment as the DiscoverFragment; the
     * cast throws if another tab is shown first. It then waits until rows hold at least one
     * ItemBucket, so the first feed load is done before a test touches the views.
     */
    private fun feed(): Pair<MainActivity, DiscoverFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        val discover = activity.currentFragment() as DiscoverFragment
        assertTrue(until(tick) { discover.viewModel().rows.value?.any { it is ItemBucket } == true })
        return activity to discover
    }

    /** The row view of the given type the feed shows, once laid out. */
    private inline fun <reified T : View> row(discover: DiscoverFragment): T? {
        // childCount only covers rows the list has laid out. Measuring exactly 1080 × 20000 px and
        // laying out at that size makes a long feed bind its rows in one pass.
        val list = discover.requireView().findViewById<RecyclerView>(R.id.bucketListRecyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // Only top-level row views are searched, and the first one of type T wins. The result is
        // null when no laid-out row has that type.
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<T>().firstOrNull()
    }

    /**
     * Counts recorded requests to the discover endpoint, which tells how many times the feed was
     * fetched.
     */
    private fun discoverRequests() = server.state.requests.count { it.contains("api/item/v7/discover") }

    @Test
    fun reselectingTheDiscoverTabReloadsTheFeed() {
        val (activity, discover) = feed()
        val before = discoverRequests()
        // The feed must start with no favourite bucket, so a favourite bucket appearing later can
        // only come from a new fetch.
        assertFalse(discover.viewModel().rows.value!!.any { it is ItemBucket && it.isFavorite })
        // The favourite is written straight into server state, so the app learns of it only by
        // asking the server again.
        server.state.users.values.first().favourites.add(server.state.items.values.first().id)
        // Selecting the tab that is already shown counts as a reselect. It must cause exactly one
        // more discover request (before + 1) and bring in the favourite bucket.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.item_discover
        assertTrue(until(tick) { discover.viewModel().rows.value!!.any { it is ItemBucket && it.isFavorite } })
        assertEquals(before + 1, discoverRequests())
    }

    @Test
    fun tappingAnItemOfABucketOpensItsPage() {
        val (activity, discover) = feed()
        val bucket = row<ItemBucketView>(discover)!!
        // Takes the first cell of the bucket's own inner list of items.
        val cell = (bucket.findViewById<RecyclerView>(R.id.bucketItems)).getChildAt(0)
        cell.performClick()
        val intent = TestServer.awaitNextActivity(activity)!!
        assertEquals(ItemViewActivity::class.java.name, intent.component!!.className)
        // Both extras must come from the bucket's adapter: the first row's item id (the cell at
        // index 0) and the bucket's id.
        assertEquals(bucket.subItemAdapter.rows.first().item.information.itemId, intent.getStringExtra("item_id"))
        assertEquals(bucket.subItemAdapter.bucketId, intent.getStringExtra("bucketId"))
        // Back on the feed, the tapped item's impression is told.
        main!!.pause().resume()
        // Passes once the view model has no pendingRunnable left and Analytics has recorded an
        // ITEM_IMPRESSION event.
        assertTrue(until(tick) { discover.viewModel().pendingRunnable == null && Analytics.events.any { it.first == AnalyticsEvent.ITEM_IMPRESSION } })
    }

    @Test
    fun theHeartOfAnItemMakesItAFavouriteAndSaysSo() {
        val (activity, discover) = feed()
        val bucket = row<ItemBucketView>(discover)!!
        bucket.findViewById<RecyclerView>(R.id.bucketItems).getChildAt(0).findViewById<View>(R.id.favoriteIcon).performClick()
        val itemId = bucket.subItemAdapter.rows.first().item.information.itemId
        // First waits for the favourite to reach the user's record on the server, then checks the
        // message bar below.
        assertTrue(until(tick) { itemId in server.state.users.values.first().favourites })
        val bar = discover.requireView().findViewById<View>(R.id.discoverMessageBar)
        // The server's answer reaches the screen after the server has stored it.
        assertTrue(until(tick) { bar.visibility == View.VISIBLE && bar.findViewById<TextView>(R.id.label).text == activity.getString(R.string.added_to_favorites_snack_message) })
    }

    @Test
    fun theRatingCardSendsTheStarsChosen() {
        val user = server.state.users.values.first()
        // A collected order of one unit, bought at the server's current time and stored before
        // feed(), so the first load can offer a rating card for it.
        val order = OrderRecord(server.state.newId(), user.id, server.state.items.values.first(), 1, server.state.now())
        order.state = OrderState.REDEEMED
        server.state.orders[order.id] = order
        val (activity, discover) = feed()
        val card = row<RatingCardView>(discover)!!
        card.findViewById<View>(R.id.starFour).performClick()
        // Submit becomes enabled only after the star choice is processed, hence the poll rather
        // than a direct check.
        assertTrue(until(tick) { card.findViewById<Button>(R.id.btnSubmit).isEnabled })
        card.findViewById<Button>(R.id.btnSubmit).performClick()
        // Submitting opens the latest dialog, the rating sheet, which must already hold the four
        // stars picked on the card.
        val sheet = ShadowDialog.getLatestDialog() as RatingBottomSheet
        assertEquals(4, sheet.orderRating.overall.score)
        sheet.binding.reasonsContainer.getChildAt(0).performClick()
        // btnPositive is pressed twice before the server is expected to hold the rating.
        sheet.binding.btnPositive.performClick()
        sheet.binding.btnPositive.performClick()
        // order.rating is the server's record, so this proves the stars were sent, not just shown.
        assertTrue(until(tick) { order.rating == 4 })
        // The card turns to its rated state.
        assertTrue(until(tick) { card.findViewById<TextView>(R.id.title).text == activity.getString(R.string.order_rating_overall_post_rating) })
        // Four stars or more: "would you buy again?" is asked and the answer sent.
        card.findViewById<View>(R.id.wouldBuyAgainPositiveBtn).performClick()
        // Polls until the server's order record holds true for wouldBuyAgain.
        assertTrue(until(tick) { order.wouldBuyAgain == true })
    }

    /** A collected order, not rated yet, bought [ago] ms before now. */
    private fun collectedOrder(ago: Long = 0): OrderRecord {
        // Uses the only user, as in the other tests.
        val user = server.state.users.values.first()
        // The purchase time is the server clock minus ago; for example, ago = 86_400_000 makes the
        // order one day older than one bought now.
        val order = OrderRecord(server.state.newId(), user.id, server.state.items.values.first(), 1, server.state.now() - ago)
        order.state = OrderState.REDEEMED
        server.state.orders[order.id] = order
        return order
    }

    @Test
    fun contactUsOnALowRatedCardOpensTheContactForm() {
        val order = collectedOrder()
        val (activity, discover) = feed()
        val card = row<RatingCardView>(discover)!!
        card.findViewById<View>(R.id.starTwo).performClick()
        assertTrue(until(tick) { card.findViewById<Button>(R.id.btnSubmit).isEnabled })
        card.findViewById<Button>(R.id.btnSubmit).performClick()
        // The sheet's "no thanks" sends the two stars; the card turns rated and offers contact.
        (ShadowDialog.getLatestDialog() as RatingBottomSheet).binding.btnNegative.performClick()
        // This btnNegative belongs to the card, not to the sheet just dismissed.
        val contact = card.findViewById<View>(R.id.btnNegative)
        assertTrue(until(tick) { order.rating == 2 && contact.visibility == View.VISIBLE })
        contact.performClick()
        // The started activity is read straight from the shadow with no polling, so the click must
        // start it at once.
        assertEquals(ContactUsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theRatingCardReboundToTheNextOrderRatesItAfresh() {
        // Bought one day (86_400_000 ms) before the newer order.
        val older = collectedOrder(ago = 86_400_000)
        val newer = collectedOrder()
        val (_, discover) = feed()
        val card = row<RatingCardView>(discover)!!
        // With two unrated orders, the card is first bound to the more recent one.
        assertEquals(newer.id, card.order.orderId)
        card.findViewById<View>(R.id.starFour).performClick()
        assertTrue(until(tick) { card.findViewById<Button>(R.id.btnSubmit).isEnabled })
        card.findViewById<Button>(R.id.btnSubmit).performClick()
        val sheet = ShadowDialog.getLatestDialog() as RatingBottomSheet
        sheet.binding.reasonsContainer.getChildAt(0).performClick()
        sheet.binding.btnPositive.performClick()
        sheet.binding.btnPositive.performClick()
        assertTrue(until(tick) { newer.rating == 4 })
        // The reloaded feed binds the same card to the older order: unrated, with nothing answered.
        discover.loadFeed()
        // The reload has to run before the card can point at the older order; row() can return
        // null in between, hence the safe calls.
        assertTrue(until(tick) { row<RatingCardView>(discover)?.order?.orderId == older.id })
        // The same view instance is reused for the older order, so state left over from rating the
        // newer one would show here.
        assertSame(card, row<RatingCardView>(discover))
        assertEquals(View.VISIBLE, card.findViewById<Button>(R.id.btnSubmit).visibility)
        card.findViewById<View>(R.id.starTwo).performClick()
        assertTrue(until(tick) { card.findViewById<Button>(R.id.btnSubmit).isEnabled })
        card.findViewById<Button>(R.id.btnSubmit).performClick()
        val next = ShadowDialog.getLatestDialog() as RatingBottomSheet
        // The new sheet must carry only the two stars just picked: content score 0 and no positive
        // reasons taken over from the earlier rating.
        assertEquals(2, next.orderRating.overall.score)
        assertEquals(0, next.orderRating.content.score)
        assertNull(next.orderRating.positiveReasons)
    }

    @Test
    fun aClosedRatingCardStaysOutOfTheFeed() {
        val user = server.state.users.values.first()
        val order = OrderRecord(server.state.newId(), user.id, server.state.items.values.first(), 1, server.state.now())
        order.state = OrderState.REDEEMED
        server.state.orders[order.id] = order
        val (_, discover) = feed()
        // The close button is inside the rating card.
        row<RatingCardView>(discover)!!.findViewById<View>(R.id.closeBtn).performClick()
        // The card leaves the adapter's items, which are checked here rather than the view model's
        // rows.
        assertTrue(until(tick) { discover.adapter.items.none { it is discover.RatingRow } })
        discover.loadFeed()
        // Waits for the second discover request to finish (loading false), so rows reflect the
        // reloaded response and not the first one.
        assertTrue(until(tick) { discoverRequests() == 2 && discover.viewModel().loading.value == false })
        // The rating row must not come back even though the order is still unrated on the server.
        assertTrue(discover.viewModel().rows.value!!.none { it is discover.RatingRow })
    }

    @Test
    fun theRecommendationCardOpensThePreferencesWhichAreSavedOnTheServer() {
        val (activity, discover) = feed()
        val card = row<RecommendationPreferencesView>(discover)!!
        // The click goes to the binding's root view.
        card.binding.root.performClick()
        val intent = TestServer.awaitNextActivity(activity)!!
        assertEquals(RecommendationActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("IS_FROM_DISCOVER", false))

        // Builds the preferences screen from the very intent the feed started, so IS_FROM_DISCOVER
        // reaches it.
        val preferences = Robolectric.buildActivity(RecommendationActivity::class.java, intent).setup().get()
        // The stored choice arrives first (it would otherwise overwrite the user's).
        assertTrue(until(tick) {
            // Waits for the POST that loads the preferences (any itempreferences path not ending
            // in /update) and for the shared HTTP client's dispatcher to have no running calls.
            server.state.requests.any { it.startsWith("POST /api/itempreferences/") && !it.endsWith("/update") } &&
                app.network.api.ApiClient.cachedClient!!.dispatcher().runningCallsCount() == 0
        })
        // Drains the main looper so the loaded values are on the views before the test changes
        // them.
        shadowOf(Looper.getMainLooper()).idle()
        preferences.findViewById<CompoundButton>(R.id.recommendationSwitch).isChecked = true
        // Meals (the first category), then both collection times (today, tomorrow).
        preferences.findViewById<ViewGroup>(R.id.categoryChips).getChildAt(0).performClick()
        // Clicks every chip in the collection-time group.
        preferences.findViewById<ViewGroup>(R.id.collectionTimeChips).children.forEach { it.performClick() }
        preferences.findViewById<Button>(R.id.btnSave).performClick()
        // Saving finishes the screen once the server has answered.
        assertTrue(until(tick) { preferences.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(preferences).resultCode)
        // The server's record of the user must now hold the switch, the category and both
        // collection times.
        assertTrue(server.state.users.values.first().itemPreferencesEnabled)
        assertEquals(listOf("MEAL"), server.state.users.values.first().itemCategories)
        assertEquals(listOf("TODAY", "TOMORROW"), server.state.users.values.first().collectionTimes)
        // Back on the feed (request 656) the card is gone.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)
        // After the RESULT_OK is delivered, the feed must drop its recommendation preferences row.
        assertTrue(until(tick) { discover.viewModel().rows.value!!.none { it is discover.RecommendationPreferencesRow } })
    }

    @Test
    fun theWeCareCardShowsWhereWeCareBagsAreAndOpensTheirList() {
        // A template item with stock and no unlockCode, whose store and pickup window the new bag
        // reuses.
        val template = server.state.items.values.first { it.stock > 0 && it.store.unlockCode == null }
        // A new item of type WE_CARE in that store. Adding it before feed() lets the first load
        // show the We Care card.
        val bag = ItemRecord(server.state.newId(), template.store, "We care bag", "A bag", "WE_CARE", 300, 900, 2, template.pickupStart, template.pickupEnd)
        server.state.items[bag.id] = bag
        val (activity, discover) = feed()
        row<WeCareView>(discover)!!.performClick()
        assertEquals(WeCareActivity::class.java.name, TestServer.awaitNextActivity(activity)!!.component!!.className)
    }

    @Test
    fun theCareersCardOpensTheCareersPageAndCanBeClosed() {
        // Loads user settings into AppConfig before the feed, because careersUrl is read from
        // AppConfig.instance.settings below.
        runBlocking { UserService().getUserSettings() }
        val (activity, discover) = feed()
        val card = row<CareersCardView>(discover)!!
        card.performClick()
        val page = TestServer.awaitNextActivity(activity)!!
        // The careers card opens a VIEW intent whose data is the careers URL from the settings.
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(AppConfig.instance.settings.careersUrl, page.dataString)
        card.findViewById<View>(R.id.closeBtn).performClick()
        // Closing removes the card from the adapter's items first; the reload below shows it stays
        // gone.
        assertTrue(until(tick) { discover.adapter.items.none { it is CareersRow } })
        // Closed for good: the next load has no careers card.
        discover.loadFeed()
        assertTrue(until(tick) { discover.viewModel().rows.value!!.none { it is CareersRow } })
    }

    @Test
    fun theDonationCardOpensTheDonationWhichIsPaidThroughToItsSuccessScreen() {
        // Gives the user a voucher of the server's WELCOME code, which is later picked as the
        // payment method.
        server.state.users.values.first().vouchers.add(VoucherRecord("v1", server.state.voucherCodes.getValue("WELCOME"), 1))
        // Makes the server accept payments, so the checkout can reach its success screen.
        server.state.paymentsSucceed = true
        val (activity, discover) = feed()
        row<DonationView>(discover)!!.performClick()
        val intent = TestServer.awaitNextActivity(activity)!!
        assertEquals(DonationActivity::class.java.name, intent.component!!.className)
        val donation = Robolectric.buildActivity(DonationActivity::class.java, intent).setup().get()
        donation.findViewById<View>(R.id.btnPositive).performClick()
        // Drains the main looper so the CHECKOUT fragment is added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = donation.supportFragmentManager.findFragmentByTag("CHECKOUT") as EmbeddedCheckoutFragment
        // Buy is pressed only once the sheet shows the quantity and enables btnBuy.
        assertTrue(until(tick) { sheet.viewModel.showQuantity && sheet.requireView().findViewById<View>(R.id.btnBuy).isEnabled })
        sheet.requireView().findViewById<View>(R.id.btnBuy).performClick()
        val options = sheet.requireView().findViewById<ListView>(R.id.optionList)
        // Waits for step 2 of the checkout, the list of payment options, to be enabled.
        assertTrue(until(tick) { sheet.currentStep == 2 && options.isEnabled })
        // Clicks the list position of the first payment method whose type is VOUCHER.
        options.performItemClick(null, sheet.viewModel.getPaymentMethods().indexOfFirst { it.paymentType == PaymentType.VOUCHER }, 0L)
        // Looks up the pay button again on each call, because the payment fragment may not exist
        // yet when the lambda is made.
        val pay = { donation.supportFragmentManager.findFragmentByTag("EmbeddedPaymentFragment")?.view?.findViewById<View>(R.id.btnPay) }
        assertTrue(until(tick) { pay()?.isEnabled == true })
        pay()!!.performClick()
        assertEquals(DonationSuccessActivity::class.java.name, TestServer.awaitNextActivity(donation)!!.component!!.className)
        // The single order on the server must be for the single donation item.
        assertEquals(server.state.donations.values.single(), server.state.orders.values.single().item)
    }

    @Test
    fun theVerifyEmailBannerShowsOnlyWhileTheEmailIsUnverified() {
        runBlocking { UserService().getUserSettings() }
        // The user's email starts unverified, so the first feed shows the banner.
        val banner = feed().second.requireView().findViewById<View>(R.id.verifyEmailBanner)
        assertEquals(View.VISIBLE, banner.visibility)
        server.state.users.values.first().emailVerified = true
        // Marks the email verified on the server, then fetches settings again so the app sees the
        // change.
        runBlocking { UserService().getUserSettings() }
        // A second MainActivity is built so the banner is read from freshly created views.
        val verified = feed().second.requireView().findViewById<View>(R.id.verifyEmailBanner)
        assertEquals(View.GONE, verified.visibility)
    }
}
