package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model

import kotlinx.serialization.Serializable

/** A heading (string resource [descriptionRes]) followed by its bullet points (string resources). */
@Serializable
class TrackingConsentDescription(
    val descriptionRes: Int,
    val bulletPoints: List<Int>
)
