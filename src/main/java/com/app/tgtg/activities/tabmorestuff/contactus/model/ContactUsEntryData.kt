package com.app.tgtg.activities.tabmorestuff.contactus.model

import app.contactus.model.ContactUsEntryType
import com.app.tgtg.model.remote.JsonParcelable
import com.app.tgtg.model.remote.Order
import kotlinx.serialization.Serializable

/**
 * Where the contact form was opened from: the reason to start with (kept fixed when
 * [lockEntryType]), the order concerned (kept fixed when [lockOrder]) and the opening screen
 * ([source], e.g. "order").
 */
@Serializable
class ContactUsEntryData(
    val entryType: ContactUsEntryType = ContactUsEntryType.NO_SELECTION,
    val lockEntryType: Boolean = false,
    val order: Order? = null,
    val lockOrder: Boolean = false,
    val source: String? = null
) : JsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = creator<ContactUsEntryData>()
    }
}
