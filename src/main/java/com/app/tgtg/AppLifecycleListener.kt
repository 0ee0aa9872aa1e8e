package com.app.tgtg

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Observes the whole process (ProcessLifecycleOwner); androidx.lifecycle reaches it through the
 * generated AppLifecycleListener_LifecycleAdapter beside it.
 */
class AppLifecycleListener : LifecycleObserver {
    @Suppress("DEPRECATION")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
    }
}
