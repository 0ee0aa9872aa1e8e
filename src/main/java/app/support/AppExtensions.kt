/*
 * Collects small top-level helpers for coroutines, views, coordinates, padding and unit
 * conversion, along with the post-purchase navigation chain. openDestinations packs a receipt id
 * and a list of destination names into a Bundle and hands it to openDestination. openDestination
 * removes the first name from that list and either starts the matching screen with the rest of the
 * list or recurses when that screen is not needed. The chain ends in a success screen or
 * MainActivity.
 */
@file:JvmName("AppExtensions")

package app.support

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.view.View
import android.widget.TextView

import androidx.biometric.UnitFormat
import androidx.core.app.NotificationManagerCompat
import androidx.core.util.Consumer

import app.gateway.local.AppConfig
import app.listeners.ClickListener

import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity
import com.app.tgtg.activities.postpurchase.email.EmailPromptActivity
import com.app.tgtg.activities.postpurchase.emailexplanation.EmailExplanationActivity
import com.app.tgtg.activities.postpurchase.phone.PhonePromptActivity
import com.app.tgtg.activities.postpurchase.phoneexplanation.NewPhoneExplanationActivity
import com.app.tgtg.activities.postpurchase.success.donation.DonationSuccessActivity
import com.app.tgtg.activities.postpurchase.success.purchase.PurchaseSuccessActivity
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.item.LatLngInfo
import com.app.tgtg.model.remote.payment.response.BiometricsResponse
import com.google.android.gms.maps.model.LatLng

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

import retrofit2.HttpException

/**
 * Returns true only for a Retrofit HttpException whose HTTP code equals status, for example 404
 * for a not-found response.
 */
fun Throwable.isHttpStatus(status: Int): Boolean = this is HttpException && this.code() == status

// Failures thrown by the block are swallowed.
fun CoroutineScope.launchAndForget(
    context: CoroutineContext = EmptyCoroutineContext, start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
) {
    launch(context, start) {
        try {
            // The catch wraps the whole block inside the launched coroutine, so the exception
            // never reaches the scope or its handler.
            block()
        } catch (e: Throwable) {
        }
    }

}

/** launchAndForget in the given scope. */
fun launchAndForget(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) = scope.launchAndForget(block = block)

inline fun View.setVisible(value: Boolean) {
    // False uses GONE rather than INVISIBLE, so the view also gives up its layout space.
    visibility = if (value) View.VISIBLE else View.GONE
}

fun View.setOnClick(onClick: (View) -> Unit) {
    val clickListener = ClickListener()
    clickListener.onClick = onClick
    // A new ClickListener is created on every call and replaces any listener already set on the
    // view.
    setOnClickListener(clickListener)
}

inline fun LatLng.toLatLngInfo(): LatLngInfo {
    return LatLngInfo(latitude, longitude)
}

inline fun com.huawei.hms.maps.model.LatLng.toHuaweiLatLngInfo(): LatLngInfo {
    return LatLngInfo(latitude, longitude)
}

fun addPadding(view: View, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    with(view) {
        // The amounts are added to the current padding rather than replacing it; for example,
        // paddingTop 8 with top = 4 gives 12.
        setPadding(
            paddingLeft + left, paddingTop + top,
            paddingRight + right, paddingBottom + bottom
        )
    }
}

fun isNotEmpty(collection: Collection<*>?): Boolean =
    collection != null && collection.isNotEmpty()

/**
 * When UnitFormat.usesMiles() is true the value is multiplied by 0.621371 (kilometres to miles): 10.0 becomes
 * 6.21371.
 */
fun convertDistance(distance: Double): Double = if (UnitFormat.usesMiles()) distance.times(0.621371) else distance

/**
 * True only when isMissing reports the phone number and notifications are turned off for the app.
 */
fun UserData.shouldShowDrareFen(activity: Activity) = isMissing(this.phoneNumber) &&
        !NotificationManagerCompat.from(activity).areNotificationsEnabled()

fun openDestinations(
    activity: Activity, receiptId: String?,
    destinations: ArrayList<String>?
) {
    // The receipt id and list go into a fresh Bundle, so no sharing URL, store name or
    // success-screen extras are set on this path.
    val metadata = Bundle()
    metadata.putString(Destination.METADATA_RECEIPT_ID, receiptId)
    metadata.putStringArrayList(Destination.METADATA_DESTINATIONS, destinations)
    openDestination(activity, metadata)
}

fun addTextWatcher(view: TextView, onAfterTextChanged: (Editable) -> Unit) {
    view.addTextChangedListener(TextWatcherAdapter(Consumer { onAfterTextChanged(it) }))
}

fun openDestination(activity: Activity, metadata: Bundle) {
    val receiptId = metadata.getString(Destination.METADATA_RECEIPT_ID)
    // The chain stops silently when the bundle has no destination list.
    val destinationList = metadata.getStringArrayList(Destination.METADATA_DESTINATIONS) ?: return
    val sharingUrl = metadata.getString(Destination.METADATA_SHARING_URL)
    val storeName = metadata.getString(Destination.METADATA_STORE_NAME)

    // An empty list becomes ["DEFAULT"], which reaches the else branch and opens MainActivity with
    // Destination.DEFAULT.
    if (destinationList.isEmpty())
        destinationList.add("DEFAULT")

    val userData = AppConfig.currentUser()

    // Opens the given screen when direct is set, otherwise moves on to the next destination.
    fun launchActivity(
        destination: Class<*>,
        direct: Boolean
    ) {
        // When direct is false, the chain recurses with the already shortened list (the bundle
        // holds that same list) and its other metadata, so the next entry is tried.
        if (direct)
            // Only the names still left in the list are passed on, so the started screen can
            // continue the chain.
            activity.startActivity(Intent(activity, destination)
                .putStringArrayListExtra("DESTINATIONS", destinationList)
                .putExtra("RECEIPT_ID", receiptId)
                .putExtra("STORE_NAME", storeName)
            ).also {
                activity.overridePendingTransition(
                    R.anim.slide_in_from_right_to_left,
                    R.anim.slide_out_from_right_to_left
                )
            }
        else
            openDestination(activity, metadata)
    }

    // Example: with ["EMAIL_PROMPT", "MAP"] and an email present, EMAIL_PROMPT is removed and
    // skipped, and the recursive call then removes MAP and opens MainActivity with
    // Destination.MAP.
    when (val destinationName = destinationList.removeAt(0)) {
        "PHONE_PROMPT" ->
            launchActivity(PhonePromptActivity::class.java, userData.shouldShowDrareFen(activity))
        "PHONE_EXPLANATION" ->
            launchActivity(NewPhoneExplanationActivity::class.java, userData.shouldShowDrareFen(activity))
        "EMAIL_PROMPT" ->
            launchActivity(EmailPromptActivity::class.java, isMissing(userData.email))
        "EMAIL_EXPLANATION" ->
            launchActivity(EmailExplanationActivity::class.java, isMissing(userData.email))
        "SUCCESS_SCREEN" -> {
            // This is the only branch that forwards the sharing URL, the isWeCare flag and the
            // biometrics, and it always opens its screen.
            val isWeCare = metadata.getBoolean(Destination.METADATA_IS_WE_CARE)
            val biometrics = metadata.getParcelable<BiometricsResponse>(Destination.METADATA_BIOMETRICS)
            activity.startActivity(
                Intent(activity, PurchaseSuccessActivity::class.java)
                    .putStringArrayListExtra("DESTINATIONS", destinationList)
                    .putExtra("RECEIPT_ID", receiptId)
                    .putExtra("STORE_NAME", storeName)
                    .putExtra("SHARING_URL", sharingUrl)
                    .putExtra("IS_WE_CARE", isWeCare)
                    .putExtra("BIOMETRICS", biometrics)
            )
            activity.overridePendingTransition(
                R.anim.slide_in_from_right_to_left,
                R.anim.slide_out_from_right_to_left
            )
        }
        "DONATION_SUCCESS_SCREEN" ->
            launchActivity(DonationSuccessActivity::class.java, true)
        else -> with(activity) {
            val action = StartupAction.PURCHASE_COMPLETE
            // Any name that is not one of the handled names must match a Destination constant,
            // because valueOf throws IllegalArgumentException otherwise.
            val destination = Destination.valueOf(destinationName)
            startActivity(Intent(this, MainActivity::class.java)
                .putExtra("DESTINATION", destination)
                .putExtra("ACTION", action)
                .putExtra("FILTER", null as Parcelable?)
                .putExtra("TOKEN", null as String?)
            ).also {
                overridePendingTransition(
                    R.anim.slide_in_from_right_to_left,
                    R.anim.slide_out_from_right_to_left
                )
                // Only this branch finishes the calling activity.
                finish()
            }
        }

    }

}
