/*
 * Runs the email login and sign-up screens under Robolectric, against a local BackendServer that
 * issues a code per address and answers auth polling. Each test submits an address on
 * EmailAccessActivity and follows the intent it starts to the next screen. It builds that screen
 * from the intent and acts on it, ending on one of the routed destinations or on an error. Code
 * screens are tracked in codeScreens and torn down after each test, and AuthPolling.pollingState
 * is read directly to see when polling starts and stops.
 */
package com.app.tgtg.activities.access

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.app.tgtg.activities.webview.WebViewActivity
import java.net.URL
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.gateway.local.AppConfig
import com.app.tgtg.R
import com.app.tgtg.activities.howdoesitwork.HowDoesItWorkActivity
import com.app.tgtg.activities.locationpicker.LocationPickerActivity
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.optin.genericOptIn.OptInActivity
import com.google.android.material.textfield.TextInputEditText
import com.app.tgtg.services.user.AuthPolling
import core.TestServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class EmailAccessTest {
    private lateinit var server: BackendServer
    /**
     * Any of these screens counts as a successful landing after login, so tests accept whichever
     * one the routing picks.
     */
    private val routed = listOf(HowDoesItWorkActivity::class.java, OptInActivity::class.java,
        LocationPickerActivity::class.java, MainActivity::class.java).map { it.name }

    @Before fun start() { server = TestServer.start() }
    /**
     * Controllers for every code screen a test builds; stop destroys them before stopping the
     * server.
     */
    private val codeScreens = ArrayList<org.robolectric.android.controller.ActivityController<EmailCodeAccessActivity>>()

    // A code screen observes the process-wide polling state until it is destroyed.
    @After fun stop() { codeScreens.forEach { it.pause().stop().destroy() }; server.stop() }

    /** Types [email] on the email screen and returns the screen it opens. */
    private fun submitEmail(email: String): Intent {
        val activity = Robolectric.buildActivity(EmailAccessActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.emailInput).setText(email)
        activity.findViewById<View>(R.id.btnContinue).performClick()
        // Waits for the activity started after the click; the !! throws if no activity comes.
        return TestServer.awaitNextActivity(activity)!!
    }

    private fun codeScreen(intent: Intent): EmailCodeAccessActivity {
        assertEquals(EmailCodeAccessActivity::class.java.name, intent.component!!.className)
        // Checks that the intent targets the code screen before building it, then records the
        // controller for teardown.
        return Robolectric.buildActivity(EmailCodeAccessActivity::class.java, intent).setup().also { codeScreens.add(it) }.get()
    }

    private fun typeCode(activity: EmailCodeAccessActivity, code: String) {
        val input = activity.findViewById<TextInputEditText>(R.id.codeInput)
        input.setText(code)
        // The done action submits the code the way the keyboard would.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    /**
     * Waits up to 10 s without failing; each caller asserts its own condition afterwards.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000L
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
    }

    @Test
    fun existingEmailLogsInWithTheIssuedCode() {
        server.state.addUser("ann@example.com", "Ann", "GB")
        val intent = submitEmail("ann@example.com")
        // An existing address opens the code screen in login mode, with signUp false.
        assertFalse(intent.getBooleanExtra("signUp", true))
        val code = codeScreen(intent)
        typeCode(code, server.state.issuedCode("ann@example.com")!!)
        assertTrue(TestServer.awaitNextActivity(code)?.component?.className in routed)
        assertTrue(AppConfig.instance.isLoggedIn() == true)
        assertEquals("ann@example.com", AppConfig.instance.userData.email)
    }

    @Test
    fun partnerUserLogsInOnThePartnerPage() {
        // Marking the user as a partner sends the email step to a web page instead of the code
        // screen.
        server.state.addUser("pat@partner.example", "Pat", "GB").partnerLogin = true
        val web = submitEmail("pat@partner.example")
        val page = Robolectric.buildActivity(WebViewActivity::class.java, web).setup().get()
        // The web view's part: the page the app opened sends it on to the app's address.
        val html = URL(web.getStringExtra("URL")).readText()
        // Takes everything after url= up to the next double quote as the redirect target.
        val redirect = Uri.parse(Regex("url=([^\"]+)").find(html)!!.groupValues[1])
        val webView = page.findViewById<WebView>(R.id.webView)
        // Hands the redirect to the page's WebViewClient as a main-frame redirect without a user
        // gesture.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = redirect
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        val back = shadowOf(page).nextStartedActivity
        // The package manager resolves the started intent, which may not name its component. It
        // must lead back to EmailAccessActivity.
        assertEquals(EmailAccessActivity::class.java.name, page.packageManager.resolveActivity(back, 0)!!.activityInfo.name)
        val access = Robolectric.buildActivity(EmailAccessActivity::class.java, back).setup().get()
        // Opened with that intent, the email screen completes the partner login.
        assertTrue(TestServer.awaitNextActivity(access)?.component?.className in routed)
        assertEquals("pat@partner.example", AppConfig.instance.userData.email)
    }

    @Test
    fun wrongCodeIsRefused() {
        server.state.addUser("ann@example.com", "Ann", "GB")
        val code = codeScreen(submitEmail("ann@example.com"))
        val right = server.state.issuedCode("ann@example.com")!!
        // Guarantees a code different from the issued one: 111111, or 222222 if 111111 was the
        // issued code.
        typeCode(code, if (right == "111111") "222222" else "111111")
        await { ShadowToast.getLatestToast() != null }
        assertNotNull(ShadowToast.getTextOfLatestToast())
        // No screen is started after the wrong code.
        assertNull(shadowOf(code).nextStartedActivity)
        assertFalse(AppConfig.instance.isLoggedIn() == true)
    }

    @Test
    fun newEmailSignsUpThroughTheTermsThenTheCode() {
        val terms = submitEmail("new@example.com")
        assertEquals(TermsAccessActivity::class.java.name, terms.component!!.className)
        val activity = Robolectric.buildActivity(TermsAccessActivity::class.java, terms).setup().get()
        // The adapter is set asynchronously, so the country list must exist before it is used.
        await { activity.adapter != null }
        val continueButton = activity.findViewById<View>(R.id.btnContinue)
        // Continue stays disabled until consent is ticked.
        assertFalse(continueButton.isEnabled)
        activity.findViewById<CheckBox>(R.id.cbConsent).isChecked = true
        assertTrue(continueButton.isEnabled)
        // The user picks the last country of the list.
        activity.findViewById<View>(R.id.tvCountry).performClick()
        val adapter = activity.adapter!!
        val picked = adapter.items.last()
        // Clicking the last row selects that country, and its display name fills tvCountry.
        adapter.performItemClick(adapter.items.size - 1)
        assertEquals(picked.displayName, activity.findViewById<TextView>(R.id.tvCountry).text.toString())
        continueButton.performClick()
        val intent = TestServer.awaitNextActivity(activity)!!
        // After the terms, the code screen opens in sign-up mode.
        assertTrue(intent.getBooleanExtra("signUp", false))
        val code = codeScreen(intent)
        typeCode(code, server.state.issuedCode("new@example.com")!!)
        assertTrue(TestServer.awaitNextActivity(code)?.component?.className in routed)
        // The server records the picked country's ISO code for the new user.
        assertEquals(picked.iso, server.state.userByEmail("new@example.com")?.countryIso)
        assertTrue(AppConfig.instance.isLoggedIn() == true)
    }

    @Test
    fun openingTheEmailLinkLogsInByPolling() {
        server.state.addUser("ann@example.com", "Ann", "GB")
        val intent = submitEmail("ann@example.com")
        val code = codeScreen(intent)
        // Waits until the code screen has asked the server with a polling id, matched
        // case-insensitively.
        await { server.state.requests.any { it.contains("pollingid", true) } }
        assertEquals(AuthPolling.State.POLLING, AuthPolling.pollingState.value)
        // Confirms the login on the server for this screen's polling id, as opening the emailed
        // link would.
        server.state.confirmEmailLogin(intent.getStringExtra("pollingId")!!)
        // The poll waits 3 s on the main clock between asks.
        assertTrue(TestServer.awaitNextActivity(code, tick = Duration.ofMillis(500))?.component?.className in routed)
        // Polling returns to IDLE once the login completes.
        assertEquals(AuthPolling.State.IDLE, AuthPolling.pollingState.value)
        assertTrue(AppConfig.instance.isLoggedIn() == true)
    }

    @Test
    fun aRefusedPollClosesTheCodeScreenWithAnError() {
        // Opens a code screen directly, with a polling id the server does not know and without
        // going through the email screen.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), EmailCodeAccessActivity::class.java)
            .putExtra("email", "ann@example.com").putExtra("pollingId", "unknown")
        val code = codeScreen(intent)
        await { code.isFinishing }
        assertTrue(code.isFinishing)
        // The refused poll shows the generic undefined-error text.
        assertEquals(code.getString(R.string.generic_err_undefined_error), ShadowToast.getTextOfLatestToast())
        assertFalse(AppConfig.instance.isLoggedIn() == true)
    }

    @Test
    fun changeEmailStopsThePollingAndReturnsToTheEmailScreen() {
        server.state.addUser("ann@example.com", "Ann", "GB")
        val code = codeScreen(submitEmail("ann@example.com"))
        assertEquals(AuthPolling.State.POLLING, AuthPolling.pollingState.value)
        // The wrong-email link opens a popup; its change-email button ends polling.
        code.findViewById<View>(R.id.tvWrongEmail).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val window = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow!!
        window.contentView.findViewById<View>(R.id.btnChangeEmail).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(window.isShowing)
        assertEquals(AuthPolling.State.IDLE, AuthPolling.pollingState.value)
        val back = shadowOf(code).nextStartedActivity
        assertEquals(EmailAccessActivity::class.java.name, back.component!!.className)
        // The email screen is reached with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }
}
