package com.app.tgtg.activities.webview

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView
import app.base.BaseActivity
import com.app.tgtg.R

/**
 * A web page inside the app. Extras: URL, TITLE (a string id), CLEAR_COOKIES (start without the
 * web view's cookies) and PARTNER_LOGIN (the page ends by redirecting to the app's own scheme;
 * that address is handed to the app as a link and the page closes).
 */
class WebViewActivity : BaseActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        val title = intent.getIntExtra("TITLE", 0)
        if (title != 0) findViewById<TextView>(R.id.tvTitle).setText(title)
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { onBackPressed() }

        if (intent.getBooleanExtra("CLEAR_COOKIES", false)) {
            CookieManager.getInstance().removeAllCookies(null)
        }
        val partnerLogin = intent.getBooleanExtra("PARTNER_LOGIN", false)
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url
                if (partnerLogin && uri.scheme != "http" && uri.scheme != "https") {
                    openInApp(uri)
                    return true
                }
                return false
            }
        }
        intent.getStringExtra("URL")?.let { webView.loadUrl(it) }
    }

    private fun openInApp(uri: Uri) {
        startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage(packageName))
        finish()
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.webView)
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
        }
    }
}
