package com.app.tgtg.model.local

import com.app.tgtg.model.remote.JsonParcelable
import kotlinx.serialization.Serializable

/** The person going through sign-up or a first purchase, before the account holds their details. */
@Serializable
class EntryUser(
    var email: String? = null,
    var name: String? = null
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = creator<EntryUser>()
    }
}
