package app.ui.listeners

import android.view.View

/** A click listener written as a lambda: `ClickListener { view -> ... }`. */
fun interface ClickListener : View.OnClickListener
