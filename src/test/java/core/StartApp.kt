/*
 * Hosts the launch under Robolectric against a fresh BackendServer. start() builds SplashActivity,
 * then takes the first intent it starts within 10 s. It builds the class named in that intent,
 * passing the intent along. texts() walks the view tree, skipping hidden branches, and keeps only
 * non-blank texts.
 */
package core

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.tgtg.activities.SplashActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/**
 * The start command: the app from its launcher, as a new user meets it. Prints each screen that
 * shows and its visible texts.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = TestServer.start()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("screen: ${activity.javaClass.simpleName}")
        val next = TestServer.awaitNextActivity(activity)
        assertNotNull(next)
        // Loads the class named in the intent's component and builds it with that intent, so its
        // extras reach the new screen.
        activity = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next)
            .setup().get()
        println("screen: ${activity.javaClass.simpleName}")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        texts(activity.window.decorView).forEach { println("  text: $it") }
    }

    private fun texts(view: View): List<String> = when {
        // A view that is not VISIBLE cuts off its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
