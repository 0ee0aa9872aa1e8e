/*
 * Builds a centered confirmation PopupWindow from an optional title, description, icon, button
 * texts and actions, set through fluent setters or fields, and shows it. show() inflates the
 * layout inside a CustomPopupView sized to the display and hides each text or icon that has no
 * value. It attaches the button and dismiss handlers, which receive this builder, then shows the
 * popup over the anchor or the activity's content view. After the first layout pass,
 * ScrollFadeListener hides the cover image when the description does not fit. Set every value
 * before calling show(), because it reads them while building the views.
 */
package app.popup

import android.app.Activity
import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.actions.PopupClickAction
import app.clicks.ClickListenerWrapper
import androidx.core.content.res.ResourcesCompat
import app.privacy.email.PrivacyDismissListener
import app.support.dimPopupBackground
import app.support.dpToPx
import com.app.tgtg.R
import com.app.tgtg.customview.BottomFadingScrollView

class ConfirmPopupBuilder(val activity: Activity?) {
    var cancelable: Boolean = false
    @JvmField
    var anchorView: View? = null
    var fadeAnimation: Boolean = false
    var focusable: Boolean = true
    var title: String? = null
    /**
     * -1 means no cover image, and show() then hides ivCover.
     */
    var iconRes: Int = -1
    var description: CharSequence? = null
    @JvmField
    var positiveAction: (() -> Unit)? = null
    var positiveBackgroundRes: Int? = null
    @JvmField
    var negativeAction: (() -> Unit)? = null
    @JvmField
    var dismissAction: (() -> Unit)? = null
    /** Set by the positive button; on dismiss it picks the positive action over the dismiss action. */
    @JvmField
    var confirmed: Boolean = false
    var positiveText: String? = null
    var negativeText: String? = null
    var allCaps: Boolean = true


    /**
     * Resolves the string at call time; with a null activity the field becomes null.
     */
    fun setTitle(resId: Int): ConfirmPopupBuilder {
        title = activity?.resources?.getString(resId)
        return this
    }

    fun setDescription(resId: Int): ConfirmPopupBuilder {
        description = activity?.resources?.getString(resId)
        return this
    }

    fun setPositiveText(resId: Int): ConfirmPopupBuilder {
        positiveText = activity?.resources?.getString(resId)
        return this
    }

    fun setNegativeText(resId: Int): ConfirmPopupBuilder {
        negativeText = activity?.resources?.getString(resId)
        return this
    }

    fun setPositiveAction(positiveBtnAction: () -> Unit): ConfirmPopupBuilder {
        positiveAction = positiveBtnAction
        return this
    }

    fun setNegativeAction(action: (() -> Unit)?): ConfirmPopupBuilder {
        negativeAction = action
        return this
    }
    fun setDismissListener(dismissListener: () -> Unit): ConfirmPopupBuilder {
        dismissAction = dismissListener
        return this
    }
    fun setPositiveBackground(resId:Int) : ConfirmPopupBuilder{
        positiveBackgroundRes = resId
        return this
    }
    fun setAnchorView(anchorView: View?) : ConfirmPopupBuilder{
        this.anchorView = anchorView
        return this
    }

    /**
     * Only null hides the view; an empty string still leaves it visible.
     */
    fun bindText(view: TextView, s: CharSequence?) {
        // If no value is given, remove the view
        if (s != null) {
            view.text = s
        } else {
            view.visibility = View.GONE
        }
    }

    fun show(): PopupWindow? {
        // Without an activity nothing is built, and the caller gets null.
        if (activity == null) return null

        val popupView = CustomPopupView(activity)

        val sizeofYourDisplay = Point()
        activity.windowManager.defaultDisplay.getSize(sizeofYourDisplay)
        // Width and height leave 64dp of the display free, and width is capped at 400dp. A
        // 360dp-wide screen gives 296dp; a 600dp-wide one gives 536dp, which is cut to 400dp.
        var maxWidth = sizeofYourDisplay.x - 64.dpToPx()
        val maxHeight = sizeofYourDisplay.y - 64.dpToPx()
        if (maxWidth > 400.dpToPx()) {
            maxWidth = 400.dpToPx()
        }
        popupView.inflateLayout(maxHeight, R.layout.confirm_popup)
        // Fixed width; the height wraps the content, whose limit maxHeight was passed to
        // inflateLayout above.
        val popupWindow = PopupWindow(
            popupView, maxWidth, WindowManager.LayoutParams.WRAP_CONTENT
        )

        val tvTitle: TextView = popupView.findViewById(R.id.tvTitle)
        val tvDescription: TextView = popupView.findViewById(R.id.tvDescription)
        val btnPositive: Button = popupView.findViewById(R.id.btnPositive)
        val btnNegative: Button = popupView.findViewById(R.id.btnNegative)
        val ivCover: ImageView = popupView.findViewById(R.id.ivCover)
        val svDescription: BottomFadingScrollView = popupView.findViewById(R.id.svDescription)

        // Bind the texts
        bindText(tvTitle, title)

        if (iconRes != -1) {
            ivCover.setImageResource(iconRes)
        } else {
            ivCover.visibility = View.GONE
        }

        // Without a title, give the description a top margin
        if (tvTitle.visibility == View.GONE) {
            val params = tvDescription.layoutParams as FrameLayout.LayoutParams
            params.setMargins(0, 24.dpToPx(), 0, 0)
            tvDescription.layoutParams = params
        }
        bindText(tvDescription, description)
        if (positiveBackgroundRes != null) btnPositive.background = activity.getDrawable(positiveBackgroundRes!!)
        bindText(btnPositive, positiveText)
        // The positive button gets a PopupClickAction that carries this builder, the popup and 1,
        // wrapped in a ClickListenerWrapper.
        btnPositive.setOnClickListener(ClickListenerWrapper(PopupClickAction(this, popupWindow, 1)))
        (btnNegative.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(0,4.dpToPx(),0,0)
            btnNegative.layoutParams = this
        }
        btnNegative.isAllCaps = allCaps
        bindText(btnNegative, negativeText)
        btnNegative.typeface = ResourcesCompat.getFont(activity,R.font.gilroy_bold)
        btnNegative.setOnClickListener(ClickListenerWrapper(PopupDismissListener(this, popupWindow)))

        // Any dismissal of the window goes through this listener, which receives this builder and
        // 1.
        popupWindow.setOnDismissListener(PrivacyDismissListener(this,1))

        popupWindow.isFocusable = focusable
        // Both flags follow focusable, so a non-focusable popup also does not take outside
        // touches.
        popupWindow.isOutsideTouchable = focusable
        if (fadeAnimation) popupWindow.animationStyle = R.style.fade_in_popup_animation

        // Copied to a local so that the null check smart-casts, since the field is a mutable var.
        val anchor = anchorView
        if(anchor != null){
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0)
        }else{
            val view = activity.findViewById<View>(android.R.id.content)
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
        }
        popupWindow.dimPopupBackground()

        // Hide the cover if it doesn't need to be shown
        val vto: ViewTreeObserver = svDescription.viewTreeObserver
        // A dead observer cannot take listeners; in that case the cover stays as it was bound
        // above.
        if (vto.isAlive) {
            vto.addOnGlobalLayoutListener(ScrollFadeListener(svDescription, ivCover))
        }

        return popupWindow
    }

    /**
     * Runs once after layout and hides the cover when the description's content is taller than the
     * scroll view can show.
     */
    private class ScrollFadeListener(
        private val scrollView: BottomFadingScrollView,
        private val imageView: ImageView
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            val child = scrollView.getChildAt(0)
            if (child != null) {
                val contentHeight = child.height + scrollView.paddingTop

                val visibleHeight = scrollView.height
                val bottomPadding = scrollView.paddingBottom

                // Example: height 400, with a child of 380 plus paddingTop 20, gives 400. Adding
                // paddingBottom 10 makes 410, which exceeds 400, so the image is hidden.
                if (visibleHeight < contentHeight + bottomPadding) {
                    imageView.visibility = View.GONE
                }
            }

            // Removed on the first call, even when there is no child, so later layouts never hide
            // the image.
            scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
