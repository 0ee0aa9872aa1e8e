package app.views

import android.view.View

/** Runs [action] after the view's next layout pass, on the UI thread. */
fun post(view: View, action: () -> Unit) {
    view.post { action() }
}

/** Makes the views visible and fades them in from transparent over 250 ms. */
fun animateInAll(views: List<View>) {
    views.forEach {
        it.alpha = 0f
        it.visibility = View.VISIBLE
        it.animate().alpha(1f).setDuration(250)
    }
}

/** Runs [action] on every click of the view. */
fun View.setClickAction(action: () -> Unit) {
    setOnClickListener { action() }
}
