package app.main.push

import android.view.View
import android.view.animation.DecelerateInterpolator
import com.app.tgtg.R

/**
 * Slides the alert banner of [mainView] into place and, for drop-shadow or voucher banners, fades
 * in the explanation popup (background, box and triangle) that showAlertBanner prepared.
 */
class BannerRevealRunnable(
    private val mainView: MainView,
    private val dropShadow: Boolean,
    private val isVoucher: Boolean
) : Runnable {
    override fun run() {
        val banner = mainView.findViewById<View>(R.id.alertBanner)
        banner.visibility = View.VISIBLE
        banner.animate().translationY(0f).alpha(1f).setDuration(500)
            .setInterpolator(DecelerateInterpolator()).start()
        if (dropShadow || isVoucher) {
            val background = mainView.findViewById<View>(R.id.clPopupBackground)
            if (background.visibility == View.VISIBLE) {
                background.animate().alpha(1f).setDuration(500).start()
                listOf(mainView.findViewById<View>(R.id.svPopupBox), mainView.findViewById<View>(R.id.ivTriangle)).forEach {
                    it.animate().alpha(1f).translationY(0f).setDuration(500)
                        .setInterpolator(DecelerateInterpolator()).start()
                }
            }
        }
    }
}
