package app.gateway.local

/** The device's push token for requests that carry one; empty when there is none. */
suspend fun fetchFirebaseTokenCoroutine(): String = PlatformManager.getFirebaseToken() ?: ""
