// Stand-in for Firebase Analytics (not served): it keeps whether collection is enabled; nothing is
// sent.
package com.google.firebase.analytics

import android.content.Context

class FirebaseAnalytics private constructor() {
    var isCollectionEnabled: Boolean = false
        private set

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        isCollectionEnabled = enabled
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
