package com.app.tgtg.model.local

import kotlinx.serialization.Serializable

/**
 * The user's tracking choices: [isAnalyticsConsentGiven] allows analytics and crash reports,
 * [appsFlyerConsent] allows marketing attribution, [analyticsConsent] allows ads measurement. The
 * timestamps (epoch milliseconds) say when each consent was given; 0 means not given.
 */
@Serializable
class TrackingSettings(
    var analyticsConsent: Boolean = false,
    var isAnalyticsConsentGiven: Boolean = false,
    var appsFlyerConsent: Boolean = false,
    var analyticsConsentTimestamp: Long = 0L,
    var appsFlyerConsentTimestamp: Long = 0L
)
