/*
 * Carries out, on the given activity, the navigation that the support flow asks for through
 * SupportResultListener: the image picker, the refund screen, the email edit screen, and finishing
 * with a result. Each screen is started for a result with its own request code, so the activity's
 * result handling has to match those codes. The image picker first checks camera and storage
 * permissions. It then builds a chooser whose camera entries write to a file URI, and that URI
 * stays readable through pendingPhotoUri.
 */
package app.contactus.support

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.base.BaseActivity
import app.support.hideKeyboard
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import java.io.File

class SupportNavigator(
    private val activity: BaseActivity
): SupportResultListener {
    /**
     * The URI of the file that the last picker launch told camera apps to write to. It is cleared
     * on each build and is null when the external files directory is unavailable. Only this class
     * can set it.
     */
    var pendingPhotoUri: Uri? = null
        private set

    override fun openImagePicker() {
        // If either permission is denied, both are requested together under code 12345 and this
        // call returns without opening the picker.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
        ) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                12345
            )
            return
        }

        val intent = getImagePickerIntent()

        // A null intent means no activity can capture or supply an image, so the call does
        // nothing.
        if (intent != null) {
            activity.startActivityForResult(intent, 148)
        }
    }


    /**
     * Passes the whole support response to AutoRefundActivity under the "supportTicketResponse"
     * extra and starts it for result code 1000, sliding it in from the bottom.
     */
    override fun openRefundScreen(response: ConsumerSupportResponse) {
        activity.apply {
            startActivityForResult(
                Intent(
                    activity,
                    AutoRefundActivity::class.java
                ).apply {
                    putExtra("supportTicketResponse", response)
                },
                1000
            )
            overridePendingTransition(
                R.anim.slide_in_from_bottom_to_top,
                R.anim.stay
            )
        }
    }

    override fun finishWithResult() {
        activity.apply {
            // Result code 1001 is set before the back press so that it is in place when the
            // activity closes. The keyboard is hidden before leaving.
            setResult(1001)
            hideKeyboard(activity)
            onBackPressed()
        }
    }

    /**
     * Opens EditDataActivity for the email field (extra "DATA" set to "EMAIL") under result code
     * 1003, sliding it in from the right.
     */
    override fun openEditEmailScreen() {
        activity.apply {
            startActivityForResult(
                Intent(
                    this,
                    EditDataActivity::class.java,
                ).apply {
                    putExtra(
                        "DATA",
                        "EMAIL",
                    )
                },
                1003
            )
            overridePendingTransition(
                R.anim.slide_in_from_right_to_left,
                R.anim.slide_out_from_right_to_left
            )
        }

    }

    // Builds a chooser offering camera apps and gallery apps, preferring the system documents UI as the main entry
    private fun getImagePickerIntent(): Intent? {
        // Cleared first, so if the directory can't be obtained the field holds null rather than
        // the previous launch's URI.
        pendingPhotoUri = null
        // Each call takes a new file name from the shared counter. For example, a count of 0 gives
        // capturedImage_0 and leaves 1 for the next call. The URI authority is the app's package
        // name, which must match a FileProvider declared with that authority.
        val outputFileUri = activity.getExternalFilesDir("")?.let{
            FileProvider.getUriForFile(
                activity,
                activity.applicationContext.packageName,
                File(
                    it.path,
                    "capturedImage_$captureCount"
                )
            ).also {
                captureCount++
            }

        }

        pendingPhotoUri = outputFileUri


        val cameraIntents = ArrayList<Intent>()
        val packageManager = activity.packageManager

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        captureIntent.action = MediaStore.ACTION_IMAGE_CAPTURE

        // Builds one explicit intent for each camera activity, pinned by component and package so
        // the chooser lists each one separately. EXTRA_OUTPUT is added only when a file URI
        // exists.
        packageManager.queryIntentActivities(captureIntent, 0).forEach { res ->
            val intent = Intent(captureIntent)
            intent.component = ComponentName(
                res.activityInfo.packageName,
                res.activityInfo.name
            )
            intent.setPackage(res.activityInfo.packageName)

            if (outputFileUri != null) {
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    outputFileUri
                )

            }
            cameraIntents.add(intent)
        }

        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
        }

        // Gallery handlers for image content are added after the camera ones, into the same list.
        packageManager.queryIntentActivities(galleryIntent, 0).forEach { res ->
            val intent = Intent(galleryIntent).apply {
                component = ComponentName(
                    res.activityInfo.packageName,
                    res.activityInfo.name
                )
                setPackage(res.activityInfo.packageName)
            }
            cameraIntents.add(intent)
        }

        // The main intent defaults to the last entry, which is the last gallery handler whenever
        // there is one. The system documents activity replaces it if it is present. Example: two
        // camera apps and one gallery app with no documents activity give the gallery app as the
        // main intent and the two cameras as extra entries.
        return if (cameraIntents.size > 0) {
            var mainIntent = cameraIntents[cameraIntents.size - 1]
            for (intent in cameraIntents) {
                if (intent.component?.className == "com.android.documentsui.DocumentsActivity") {
                    mainIntent = intent
                    break
                }
            }
            // Removed from the list so the main intent doesn't appear a second time among the
            // EXTRA_INITIAL_INTENTS.
            cameraIntents.remove(mainIntent)
            Intent.createChooser(mainIntent, activity.getString(R.string.contact_us_browse_files_dialog_title)).apply {
                putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    cameraIntents.toTypedArray<Parcelable>()
                )
            }
            } else {
                // No handler of either kind was found.
                null
            }
    }

    companion object {
        /**
         * Lives in the companion, so every instance shares it. It starts again at 0 in a new
         * process.
         */
        private var captureCount = 0
    }
}
