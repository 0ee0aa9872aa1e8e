package app.share

import android.graphics.drawable.Drawable

/** An activity that can receive a share: its icon and its class name. */
data class ShareTarget(val icon: Drawable?, val activityName: String)
