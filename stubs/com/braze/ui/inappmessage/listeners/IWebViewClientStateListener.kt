// Stand-in for Braze's IWebViewClientStateListener (Braze Android UI, not served): told when the
// HTML in-app message page has finished loading.
package com.braze.ui.inappmessage.listeners

interface IWebViewClientStateListener {
    fun onPageFinished()
}
