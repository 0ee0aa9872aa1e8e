/*
 * Supplies the technically necessary tracking consent descriptions as TrackingConsentDescription
 * values, each pairing one description string resource with a list of bullet string resources. The
 * object holds no state, and both builders are @JvmStatic, so Java code can call them as static
 * methods on TrackingConsentDescriptions.
 */
package app.privacy.trackingconsent

import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.trackingconsent.model.TrackingConsentDescription

object TrackingConsentDescriptions {
    @JvmStatic
    fun createTechnicallyNecessaryDescription1(): TrackingConsentDescription {
        // Each call builds a new description with a fresh ArrayList, so a caller that edits
        // bulletPoints does not change what later calls return. The thirteen ids go in order from
        // bullet_1 to bullet_13, and the list holds resource ids, not resolved text.
        return TrackingConsentDescription(
            descriptionRes = R.string.privacy_tracking_consent_technically_necessary_description_1,
            bulletPoints = arrayListOf(
                R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_1,
                R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_2,
                R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_3,
                R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_4,
                R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_5,
                R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_6,
                R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_7,
                R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_8,
                R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_9,
                R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_10,
                R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_11,
                R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_12,
                R.string.privacy_tracking_consent_technically_necessary_description_1_bullet_13
            )
        )
    }

    @JvmStatic
    fun createTechnicallyNecessaryDescription2(): TrackingConsentDescription {
        // This has the same shape as the first builder, with only the three bullets of
        // description_2, and it is again built new on each call.
        return TrackingConsentDescription(
            descriptionRes = R.string.privacy_tracking_consent_technically_necessary_description_2,
            bulletPoints = arrayListOf(
                R.string.privacy_tracking_consent_technically_necessary_description_2_bullet_1,
                R.string.privacy_tracking_consent_technically_necessary_description_2_bullet_2,
                R.string.privacy_tracking_consent_technically_necessary_description_2_bullet_3
            )
        )
    }
}
