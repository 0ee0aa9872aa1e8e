package app.popup

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RadioGroup
import app.callbacks2.ViewClickHandler
import com.app.tgtg.model.remote.Server

/**
 * selectedServer needs serverGroup set. It returns null when servers is null or no radio id
 * within servers' range is checked.
 */
class ServerPicker(
    val activity: Activity,
    val anchor: View) {

    var popup: PopupWindow? = null
    var container: View? = null
    var confirmButton: Button? = null
    var cancelButton: Button? = null
    var serverGroup: RadioGroup? = null
    var servers: List<Server>? = null
    var lastClickTime: Long = 0
    var pendingIndex: Int = 0


    init {
        anchor.setOnClickListener(ViewClickHandler(this,7))
    }
    // The checked radio button id is used as the index into the server list; none checked gives null
    fun selectedServer(): Server? =
        servers?.getOrNull(serverGroup!!.checkedRadioButtonId)
}
