package app.base

import android.os.Bundle
import android.webkit.WebView
import app.storage.PreferencesStore

/**
 * Shows the server's app-open message (the MESSAGE_URL page). With BLOCK_APP the app can go no
 * further: back does not leave the message. Once shown, the message counts as seen.
 */
class ServerMessageActivity : BaseActivity() {
    private var blockApp = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("MESSAGE_URL")
        blockApp = intent.getBooleanExtra("BLOCK_APP", false)
        setContentView(WebView(this).apply { if (url != null) loadUrl(url) })
        PreferencesStore.appsettings.edit().putString("lastSeenServerMessageUrl", url).apply()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!blockApp) super.onBackPressed()
    }
}
