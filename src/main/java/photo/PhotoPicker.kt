package photo

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Lets the user pick a photo; [imageUri] holds the one picked (null until then). */
class PhotoPicker {
    var imageUri: Uri? = null

    /** Opens the system picker for images; the result comes back to [activity] with [requestCode]. */
    fun pick(activity: Activity, requestCode: Int = REQUEST_CODE) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(intent, requestCode)
    }

    /** Takes the picked image out of a picker result. */
    fun onResult(data: Intent?) {
        data?.data?.let { imageUri = it }
    }

    companion object {
        const val REQUEST_CODE = 4711
    }
}
