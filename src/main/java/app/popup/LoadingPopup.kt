/*
 * A full-screen, non-focusable popup that holds the loading animation. showAt shows it centered
 * and dims what lies behind it through the window manager. hide dismisses it, and isShowing needs
 * both the shown flag and the window's own state.
 */
package app.popup

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.app.tgtg.R
import com.app.tgtg.customview.TGTGLoadingView

class LoadingPopup(val context: Context) : PopupWindow(context) {

    val loadingView: TGTGLoadingView
    var shown = false

    init {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.loading_modal_view, null)
        contentView = layout
        loadingView = contentView.findViewById(R.id.loadingAnimation)
        height = WindowManager.LayoutParams.MATCH_PARENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        isFocusable = false
        isOutsideTouchable = false
        val elevation = 20f
        this.elevation = elevation
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun hide() {
        dismiss()
        // Reset after dismiss so that isShowing turns false.
        shown = false
    }

    fun showAt(view: View?) {
        // Returns without showing when the view is missing, belongs to a finishing activity or has
        // no window token.
        if (view == null || view.context == null || (view.context as? Activity)?.isFinishing == true
            || view.windowToken == null || context == null) return

        showAtLocation(view, Gravity.CENTER, 0, 0)
        // Dim background (even though we're using a PopupWindow)
        val container = when{
            // Above API 22 the view holding the window's WindowManager.LayoutParams sits two
            // levels above the content; below that, it sits one level above.
            Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 -> contentView.parent.parent as View
            else -> contentView.parent as View
        }
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val layoutParams = container.layoutParams as WindowManager.LayoutParams
        // Must follow showAtLocation, because the container exists only once the popup is shown;
        // 0.6 is the dim strength on a scale from 0 to 1.
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        layoutParams.dimAmount = 0.6f
        windowManager.updateViewLayout(container, layoutParams)

        loadingView.visibility = View.VISIBLE
        shown = true
    }

    override fun isShowing(): Boolean {
        // The flag alone said "showing" after a bare dismiss(): the next show was skipped and the
        // next dismiss threw (no decor view). The window's own state must agree.
        return shown && super.isShowing()
    }
}
