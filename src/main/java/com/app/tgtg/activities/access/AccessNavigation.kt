package com.app.tgtg.activities.access

import android.app.Activity
import app.navigation.ActivityNavigationEvent
import app.navigation.NavigationEvent
import dallevia.AccessResult
import com.app.tgtg.R

/**
 * Carries out an activity navigation event of the access screens: starts the screen with the
 * forward (or, for reverseAnimation, the backward) slide, then closes the task's other screens when
 * finishAffinity is set. Other event kinds are left to the caller; the result says whether it was
 * handled.
 */
fun Activity.navigateTo(event: NavigationEvent?): Boolean {
    if (event !is ActivityNavigationEvent) return false
    startActivity(event.createIntent(this))
    if (event.reverseAnimation) {
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right)
    } else {
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
    }
    if (event.finishAffinity) {
        finishAffinity()
    }
    return true
}

/**
 * The message a login result should show, or null when it shows none. Code 2 carries either a
 * string id (a failure) or, from the count callbacks, a plain count, which is not shown; a failure
 * without an id shows a generic message. Other codes (4 cancelled, 8 logged out) show nothing.
 */
fun Activity.accessErrorText(result: AccessResult): String? {
    if (result.code != 2) return null
    val detail = result.detail ?: return getString(R.string.access_error_generic)
    val isString = try {
        resources.getResourceTypeName(detail) == "string"
    } catch (e: android.content.res.Resources.NotFoundException) {
        false
    }
    return if (isString) getString(detail) else null
}
