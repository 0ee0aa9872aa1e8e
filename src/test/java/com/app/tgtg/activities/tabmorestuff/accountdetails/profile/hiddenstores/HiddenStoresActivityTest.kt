/*
 * Tests hidden stores: unlocking one by code, listing, opening and removing it, all against a
 * backend stub with one signed-in user, Ann from GB. A store is found in the stub's data by its
 * unlock code. A successful unlock opens HiddenStoresActivity, which the test builds from that
 * intent to manage the list. Rows exist only after the RecyclerView is measured and laid out, so
 * both row tests do that before reading view holders.
 */
package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores

import core.TestServer.expect
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.hidden.HiddenStoresAdapter
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity
import core.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import stubs.server.UserRecord

@RunWith(RobolectricTestRunner::class)
class HiddenStoresActivityTest {
    private lateinit var server: BackendServer
    private lateinit var user: UserRecord

    @Before
    fun setUp() {
        server = TestServer.start()
        user = server.state.addUser("ann@example.com", "Ann", "GB")
        TestServer.signIn(server, user)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Builds a fresh unlock screen, types the code and taps unlock without waiting for the result.
     */
    private fun unlock(code: String): UnlockHiddenStoreActivity {
        val activity = Robolectric.buildActivity(UnlockHiddenStoreActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.textField).setText(code)
        activity.findViewById<View>(R.id.btnUnlockStore).performClick()
        return activity
    }

    @Test
    fun storeIsUnlockedByCodeThenRemoved() {
        // single() requires exactly one stub store with this unlock code.
        val canteen = server.state.stores.values.single { it.unlockCode == "RIVERSIDE" }
        // The code is typed in lowercase against a stored RIVERSIDE, so the unlock must accept it
        // regardless of letter case.
        val next = TestServer.awaitNextActivity(unlock("riverside"))!!
        assertEquals(HiddenStoresActivity::class.java.name, next.component!!.className)
        // Exactly this store's id ends up unlocked for the user, with nothing else.
        assertEquals(setOf(canteen.id), user.unlockedStores)

        val list = Robolectric.buildActivity(HiddenStoresActivity::class.java, next).setup().get()
        assertEquals(View.VISIBLE, list.findViewById<TextView>(R.id.tvResult).visibility)
        expect { list.adapter.itemCount == 1 }
        // The action button changes the adapter's status, which is asserted as 1 before a row's
        // remove control is used.
        list.findViewById<View>(R.id.ibAction).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, list.adapter.status)
        val recycler = list.findViewById<RecyclerView>(R.id.itemList)
        // Under Robolectric the list has no size until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null without that.
        recycler.measure(1000, 1000)
        recycler.layout(0, 0, 1000, 1000)
        (recycler.findViewHolderForAdapterPosition(0) as HiddenStoresAdapter.Holder).remove.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Removal goes through a confirm popup, whose positive button sends the request.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.btnPositive).performClick()
        expect { user.unlockedStores.isEmpty() }
        // The reloaded list is empty: the placeholder with the unlock button shows.
        expect { list.findViewById<View>(R.id.noItems).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.btnUnlockStore).visibility)
    }

    @Test
    fun wrongOrEmptyCodeShowsTheError() {
        // Both the empty code and an unknown code take the error path, and neither leaves the
        // screen or unlocks a store.
        for (code in listOf("", "NOPE")) {
            val activity = unlock(code)
            expect { activity.findViewById<TextView>(R.id.tvError).visibility == View.VISIBLE }
            assertFalse(activity.isFinishing)
        }
        assertTrue(user.unlockedStores.isEmpty())
    }

    @Test
    fun codeFieldHasTheKeyboardAndTypingClearsTheError() {
        val activity = unlock("NOPE")
        val field = activity.findViewById<EditText>(R.id.textField)
        assertTrue(field.hasFocus())
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
        // The error for an unknown code needs a server answer, so the test waits for it before
        // typing.
        expect { activity.findViewById<TextView>(R.id.tvError).visibility == View.VISIBLE }
        // Typing even a partial code hides the error (GONE).
        field.setText("RIVER")
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.tvError).visibility)
    }

    @Test
    fun tappingAnUnlockedStoreOpensItsBag() {
        val canteen = server.state.stores.values.single { it.unlockCode == "RIVERSIDE" }
        // Unlocking is seeded in the stub directly, so the list loads with one store without going
        // through the code screen.
        user.unlockedStores.add(canteen.id)
        val list = Robolectric.buildActivity(HiddenStoresActivity::class.java).setup().get()
        expect { list.adapter.itemCount == 1 }
        val recycler = list.findViewById<RecyclerView>(R.id.itemList)
        recycler.measure(1000, 1000)
        recycler.layout(0, 0, 1000, 1000)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = TestServer.awaitNextActivity(list)!!
        assertEquals(ItemViewActivity::class.java.name, next.component!!.className)
        // The store is matched by identity (===), so the bag must reference the same store object,
        // and single() requires exactly one such bag.
        val bag = server.state.items.values.single { it.store === canteen }
        assertEquals(bag.id, next.getStringExtra("item_id"))
    }
}
