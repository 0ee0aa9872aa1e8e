package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model

import com.app.tgtg.model.remote.JsonParcelable
import kotlinx.serialization.Serializable

/**
 * One kind of tracking the user can allow, as shown on its detail screen: a title, a description
 * and the headed bullet lists in [scope] (all string resources). [key] names the category where
 * one is needed.
 */
@Serializable
class TrackingConsentCategory(
    val title: Int,
    val description: Int,
    val scope: List<TrackingConsentDescription>,
    val key: String? = null
) : JsonParcelable() {

    /** The same category with its [key] first. */
    constructor(categoryKey: String, titleRes: Int, descriptionRes: Int, descriptions: List<TrackingConsentDescription>) :
        this(titleRes, descriptionRes, descriptions, categoryKey)

    companion object {
        @JvmField
        val CREATOR = creator<TrackingConsentCategory>()
    }
}
