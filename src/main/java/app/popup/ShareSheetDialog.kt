/*
 * Presents a bottom sheet offering Instagram story or feed sharing. Each share target whose
 * activity name matches one of two handler activities reveals its section with that target's icon
 * and label; other targets are skipped. Tapping an icon runs the matching callback and dismisses
 * the sheet. Swiping the sheet hidden, or cancelling it, runs the cancel listener. The sheet opens
 * fully expanded with a custom window animation.
 */
package app.popup

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewParent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.share.ShareTarget
import com.app.tgtg.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ShareSheetDialog(
    context: Context,
    private val shareTargets: List<ShareTarget>,
    @JvmField val onStoryShare: Runnable,
    @JvmField val onFeedShare: Runnable,
    private val onCancel: DialogInterface.OnCancelListener
) : BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme) {

    companion object {
        const val INITIAL_STATE = 0
    }

    init {
        // Inflated without a parent; setContentView then places it in the sheet container, whose
        // parent is used below.
        val view = View.inflate(this.context, R.layout.instagram_bottom_sheet_selector, null)
        setContentView(view)
        /*
         * Add the icons and texts to the Instagram STORY - FEED sections accordingly.
         */
        shareTargets.forEach { target ->
            val targetIcon = target.icon
            val activityName = target.activityName
            // Matched by exact activity name; with no match for a section, that section keeps its
            // layout visibility.
            if (activityName == "com.instagram.share.handleractivity.StoryShareHandlerActivity") {
                with(findViewById<ImageView>(R.id.storyIcon)!!) {
                    // The target icon is set as the background drawable, not as the image.
                    background = targetIcon
                }
                with(findViewById<TextView>(R.id.storyText)!!) {
                    text = getContext().getText(R.string.purchase_success_shareable_instagram_story)
                }
                with(findViewById<LinearLayout>(R.id.storyBox)!!) {
                    visibility = View.VISIBLE
                }
            } else if (activityName == "com.instagram.share.handleractivity.ShareHandlerActivity") {
                with(findViewById<TextView>(R.id.feedText)!!) {
                    text = getContext().getText(R.string.purchase_success_shareable_instagram_feed)
                }
                with(findViewById<ImageView>(R.id.feedIcon)!!) {
                    background = targetIcon
                }
                with(findViewById<LinearLayout>(R.id.feedBox)!!) {
                    visibility = View.VISIBLE
                }
            }
        }
        /*
         * Set on click handlers
         */
        findViewById<ImageView>(R.id.storyIcon)!!.setOnClickListener {
            onStoryShare.run()
            dismiss()
        }
        findViewById<ImageView>(R.id.feedIcon)!!.setOnClickListener {
            onFeedShare.run()
            dismiss()
        }
        // Back press or an outside touch cancels and calls onCancel; the tap handlers use dismiss,
        // which does not call it.
        setOnCancelListener(onCancel)

        // Valid only after setContentView: the parent is the sheet frame that BottomSheetBehavior
        // is attached to.
        val parent: ViewParent = view.parent
        BottomSheetBehavior.from(parent as View).apply {
            // Opens fully expanded rather than peeking; the callback cancels the dialog when the
            // sheet is swiped hidden.
            state = BottomSheetBehavior.STATE_EXPANDED
            addBottomSheetCallback(SheetCancelCallback(this@ShareSheetDialog))
        }

        if (window != null) {
            val sheetWindow = window!!
            sheetWindow.attributes.windowAnimations = R.style.DialogAnimation
        }

    }
}
