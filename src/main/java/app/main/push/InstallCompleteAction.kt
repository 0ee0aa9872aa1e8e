/*
 * Each call builds and shows a new indefinite snackbar, raised by the offset it is given plus the
 * bottom navigation view's height.
 */
package app.main.push

import app.base.BaseActivity
import com.app.tgtg.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import io.reactivex.functions.Consumer

/**
 * Shows the "update downloaded" snackbar above the bottom inset; its action ([actionText])
 * completes the flexible in-app update.
 */
class InstallCompleteAction(
    private val mainView: MainView,
    private val actionText: String,
    private val kind: Int
) : Consumer<BaseActivity.Offset> {
    override fun accept(offset: BaseActivity.Offset) {
        val snackbar = Snackbar.make(mainView, R.string.in_app_update_download_complete, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(actionText) {
            AppUpdateManagerFactory.create(mainView.context).completeUpdate()
        }
        val view = snackbar.view
        // The raise adds both heights upward: an offset y of 40 and a navigation height of 56 give
        // a translation of -96.
        view.translationY = -(offset.y + mainView.bottomNavViewHeight).toFloat()
        snackbar.show()
    }
}
