// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served): keeps
// the recorded exceptions in memory and sends nothing.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    val recordedExceptions = mutableListOf<Throwable>()

    fun recordException(throwable: Throwable) {
        recordedExceptions.add(throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
