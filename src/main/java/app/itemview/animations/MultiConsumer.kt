/*
 * Runs one of seven small callbacks on target with the accepted value, chosen by kind. Each branch
 * casts target and value to the types that branch needs, so kind must match the objects passed in
 * or a cast fails. Branches 0 and 2 take an Animator and branch 3 takes an Animator, restyling
 * target. Branches 1 and 4 take a clicked View. Branch 5 takes a Uri. Any other kind takes
 * Editable text.
 */
package app.itemview.animations

import app.tracking.Analytics
import app.tracking.AnalyticsEvent
import android.animation.Animator
import android.app.Activity
import android.net.Uri
import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discover.ui.DiscoverFragment
import app.gateway.local.AppConfig
import app.support.dpToPx
import app.support.isNetworkConnected
import app.ui.fade.BrowseMapFragment
import com.app.tgtg.R
import com.app.tgtg.activities.itemview.ItemViewActivity
import com.app.tgtg.activities.postpurchase.email.EmailPromptView
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores.unlock.UnlockHiddenStoreActivity
import photo.PhotoPicker
import androidx.core.util.Consumer
import web.WebViewLauncher

/**
 * Runs one of several callbacks, chosen by [kind], on [target] with the accepted value.
 */
class MultiConsumer(
    private val target: Any,
    private val kind: Int,
) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            // This branch is the end callback of the closed label's fade-out in
            // WindowClosedAnimation. The label is restyled as a gray window-closed tag with 8 by 4
            // dp padding and then faded back in over 500 ms.
            0 -> {
                val view = target as ItemViewActivity
                val click = value as Animator
                view.binding.closedLabel.apply {
                    text = view.getText(R.string.store_item_label_window_closed)
                    background = view.getDrawable(R.drawable.item_view_status_gray)
                    setPadding(8.dpToPx(), 4.dpToPx(), 8.dpToPx(), 4.dpToPx())
                    animate().alpha(1f).setDuration(500).start()
                }
            }
            1 -> {
                val view = target as DiscoverFragment
                val clicked = value as View
                val context = view.requireContext()
                // When there is no connection, a message is shown instead of opening the blog URL
                // in a web view.
                if (isNetworkConnected(context)) {
                    Analytics.track(AnalyticsEvent.SCREEN_BLOG)
                    val activity = view.activity as Activity
                    WebViewLauncher.open(activity, "blog", AppConfig.instance.settings.blogUrl, R.string.webview_blog_title)
                } else {
                    view.showMessage(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later)
                }
            }
            // The item list is made fully transparent before it becomes visible, so it appears at
            // zero alpha rather than at full opacity.
            2 -> {
                val view = target as BrowseMapFragment
                val animator = value as Animator
                (view.view?.findViewById<View>(R.id.itemList) as RecyclerView).alpha = 0f
                (view.view?.findViewById<View>(R.id.itemList) as RecyclerView).visibility = View.VISIBLE
            }
            3 -> {
                val view = target as View
                val animator = value as Animator
                view.setBackgroundResource(R.drawable.star_selected)
            }
            4 -> {
                val view = target as EmailPromptView
                val clicked = value as View
                view.presenter.onSubmit()
            }
            5 -> {
                val photoPicker = target as PhotoPicker
                val uri = value as Uri
                // The picker only records the Uri it receives here.
                photoPicker.imageUri = uri
            }
            else -> {
                val activity = target as UnlockHiddenStoreActivity
                val editable = value as Editable
                // The error text is hidden as soon as the input changes, whatever was typed.
                activity.findViewById<TextView>(R.id.tvError)!!.visibility = View.GONE
            }
        }
    }
}
