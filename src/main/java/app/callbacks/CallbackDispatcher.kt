/*
 * Adapts one object to several callback interfaces (an RxJava consumer, a card-number text
 * listener, a Play Services success listener and a map camera listener), each passing its call on
 * to the object held in target. The kind fixed at construction picks the branch inside accept,
 * onSuccess and onTextChanged, while onCameraMove ignores it. Every branch casts target and the
 * incoming value to fixed types, so a kind paired with the wrong target or value throws
 * ClassCastException on the first callback.
 */
package app.callbacks

import android.content.IntentSender
import android.text.Editable
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseActivity
import app.main.push.MainView
import app.support.addBottomMargin
import app.support.addPadding
import app.support.addTopMargin
import app.support.dpToPx
import app.ui.fade.BrowseMapFragment
import com.google.android.play.core.appupdate.AppUpdateInfo
import bo.app.l1_2
import bo.app.t1_2
import com.adyen.checkout.bcmc.BcmcView
import com.adyen.checkout.card.CardView
import com.adyen.checkout.components.ui.view.AdyenTextInputEditText
import com.app.tgtg.R
import com.app.tgtg.activities.SplashActivity
import com.app.tgtg.activities.access.SignUpOptionsActivity
import com.app.tgtg.activities.donations.DonationActivity
import com.app.tgtg.activities.trivia.TriviaActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.functions.Consumer

class CallbackDispatcher(val target: Any, val kind: Int) : Consumer<Any?>, AdyenTextInputEditText.Listener, OnSuccessListener<Any?>, GoogleMap.OnCameraMoveListener {
    override fun accept(v: Any?) {
        // Kinds 4 and 5 serve the sign-up and donation screens; any other kind is treated as the
        // trivia screen.
        when(kind){
            4->{
                val activity = target as SignUpOptionsActivity
                val offset = v as BaseActivity.Offset
                activity.apply {
                    addTopMargin(binding.tvTitle, offset.dx)
                    addBottomMargin(binding.btnEmail, offset.dy)
                }
            }
            5->{
                val activity = target as DonationActivity
                val offset = v as BaseActivity.Offset
                activity.apply {
                    addPadding(findViewById<LinearLayout>(R.id.ibBackContainer), top = offset.dx)
                    addPadding(findViewById<TextView>(R.id.titleEnd), top = offset.dx)
                    addBottomMargin(findViewById<Button>(R.id.btnPositive), offset.dy)
                }
            }
            else -> {
                val activity = target as TriviaActivity
                val offset = v as BaseActivity.Offset
                activity.apply {
                    // The height is rebuilt from a fixed 65dp base rather than from the current
                    // height, so repeated offsets don't pile up: an offset.x of 40 gives 65dp in
                    // pixels plus 40.
                    findViewById<ConstraintLayout>(R.id.toolbar).layoutParams.height = 65.dpToPx() + offset.x
                    // Setting layoutParams alone doesn't remeasure the view; requestLayout makes
                    // the new height take effect.
                    findViewById<ConstraintLayout>(R.id.toolbar).requestLayout()
                    (findViewById<TextView>(R.id.answerBtn).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = offset.y
                    (findViewById<Button>(R.id.btnPositive).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = offset.y + 35.dpToPx()
                }
            }
        }
    }

    override fun onCameraMove() {
        val fragment = target as BrowseMapFragment
        // markers must be set before the first camera move, or the !! throws.
        fragment.cameraPosition = fragment.markers!!.currentCamera().target
        fragment.overlay?.onMapMoved()
    }

    override fun onSuccess(v: Any?) {
        when(kind){
            3->{
                val splashActivity = target as SplashActivity
                val appUpdateInfo = v as AppUpdateInfo
                // In Play Core, availability 3 means an update the app started is already in
                // progress, so the flow is resumed here.
                if (appUpdateInfo.updateAvailability() == 3) {
                    try {
                        splashActivity.apply {
                            // Type 1 is the immediate update flow; 1268 is the request code
                            // returned to the splash activity's result handler.
                            updateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    1,
                                    this,
                                    1268
                            )
                        }
                    } catch (e: IntentSender.SendIntentException) {
                        // A failed launch is only logged, and startup carries on without the
                        // update.
                        e.printStackTrace()
                    }
                }
            }
            0->{
                l1_2.a(target as t1_2, v as Void?)
            }
            else->{
                val mainView = target as MainView
                val appUpdateInfo = v as AppUpdateInfo
                // Install status 11 means a downloaded update is waiting to be installed; any
                // other status shows nothing.
                if(appUpdateInfo.installStatus() == 11)
                    mainView.showInAppUpdatePrompt()
            }
        }
    }

    override fun onTextChanged(cardNumber: Editable) {
        when(kind) {
            1-> {
                BcmcView.e(target as BcmcView, cardNumber)
            }
            else-> {
                CardView.d(target as CardView, cardNumber)
            }
        }

    }
}
