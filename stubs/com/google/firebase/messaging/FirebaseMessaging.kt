// Stand-in for Firebase Cloud Messaging (not served): no push service is reached. The push token
// is a random one made once per process.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val standInToken = "stand-in-" + UUID.randomUUID()

    val token: Task<String>
        get() = Tasks.forResult(standInToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
