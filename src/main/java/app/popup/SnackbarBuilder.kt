/*
 * Shows a long Snackbar with a custom background, font, text color and margins, either at once or
 * after delayMillis. When timer is set, showOrSchedule first waits for one value from the timer's
 * marginEmmitter. It takes that value's y as bottomMargin and only then shows or schedules the
 * Snackbar, handing the subscription to the timer's addDisposable.
 */
package app.popup

import android.app.Activity
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseActivity
import app.callbacks.UiTaskRunnable
import androidx.core.content.res.ResourcesCompat
import com.app.tgtg.R
import com.google.android.material.snackbar.Snackbar

class SnackbarBuilder(activity: Activity) {

    /**
     * Declared before textColor, whose initializer reads anchorView's resources; moving it below
     * would read an unset field.
     */
    var anchorView: View = activity.findViewById(android.R.id.content)
    @JvmField
    var timer: BaseActivity? = null
    /**
     * Stays empty unless it is set directly or through setMessage.
     */
    var message: String = ""
    var delayMillis:Long? = null
    var textColor: Int = anchorView.resources.getColor(android.R.color.white)
    var bottomMargin: Int = 0

    fun setMessage(messageResId: Int): SnackbarBuilder {
        message = anchorView.resources.getString(messageResId)
        return this
    }
    fun setDelay(delay:Long) : SnackbarBuilder{
        delayMillis = delay
        return this
    }

     fun showOrSchedule(){
        if(timer == null){
            if(delayMillis == null){
                showSnackbar()
            } else {
                showAfterDelay()
            }
        }else{
            // Wait for the current bottom margin before showing
            if(delayMillis != null){
                timer!!.addDisposable(
                    timer!!.marginEmmitter
                    .take(1)
                    .subscribe{ marginBottom ->
                        bottomMargin = marginBottom.y
                        showAfterDelay()
                    }
                )
            }else{
                timer!!.addDisposable(
                    timer!!.marginEmmitter
                    .take(1)
                    .subscribe{ marginBottom ->
                        bottomMargin = marginBottom.y
                        showSnackbar()
                    }
                )
            }
        }
    }
    /**
     * Called only when delayMillis is set; posts a UiTaskRunnable built from this builder on a
     * Handler for the calling thread's looper.
     */
    fun showAfterDelay(){
        val handler = Handler()
        val runnable = UiTaskRunnable(this,10)
         handler.postDelayed(runnable, delayMillis!!)
    }
    fun showSnackbar() {
        val snackbar = Snackbar.make(anchorView, message, Snackbar.LENGTH_LONG)
        val snackbarView = snackbar.view
        snackbarView.layoutParams = (snackbarView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The margins are raw pixel values; a bottomMargin of 150 gives a bottom margin of
            // 174.
            setMargins(24, 24, 24, 24 + bottomMargin)
        }
        snackbarView.background = anchorView.resources.getDrawable(R.drawable.snackbar_bg)
        snackbarView.elevation = 6f
        val snackbarTextView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
        snackbarTextView.typeface = ResourcesCompat.getFont(anchorView.context, R.font.open_sans_regular)
        snackbarTextView.setTextColor(textColor)
        snackbar.show()
    }

}
