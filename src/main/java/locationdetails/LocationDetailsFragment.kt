/*
 * Shows a stored location name and swaps it for a text field while editing. The name lives in user
 * settings under a key built from the signed-in user's id, so each user keeps their own.
 * onViewCreated wires the taps and starts in display mode. setEditing refreshes all three views
 * from storage, and submit writes the trimmed field text. submit itself does not change which
 * views are shown.
 */
package locationdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.gateway.local.AppConfig
import app.storage.PreferencesStore
import app.ui.handlers.UiEventConsumer
import com.app.tgtg.R

/**
 * The name the user gives the chosen location ("Home", "Work", ...). Tapping the name edits it;
 * "save" stores it and leaves editing (UiEventConsumer kind 2).
 */
class LocationDetailsFragment : Fragment() {

    /** The text field being edited. */
    @JvmField
    var pendingInput: EditText? = null

    /**
     * Example: user id 42 gives the key "42_yourlocation". The id is read on each call, so a
     * change of user picks up the new id.
     */
    private fun key() = "${AppConfig.instance.userData.userId}_yourlocation"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.location_details_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pendingInput = view.findViewById(R.id.locationNameField)
        val save = UiEventConsumer(this, 2)
        view.findViewById<Button>(R.id.btnSaveLocationName).setOnClickListener { save.accept(it) }
        view.findViewById<TextView>(R.id.locationName).setOnClickListener { setEditing(true) }
        // Starts in display mode; view is already set here, so setEditing does not return early.
        setEditing(false)
    }

    /** Stores the typed name as the chosen location's name. */
    fun submit() {
        // Blank or whitespace-only input, or a missing field, becomes empty and is not stored, so
        // the previous name stays.
        val name = pendingInput?.text?.toString()?.trim().orEmpty()
        if (name.isNotEmpty()) {
            PreferencesStore.usersettings.edit().putString(key(), name).apply()
        }
    }

    fun setEditing(editing: Boolean) {
        val root = view ?: return
        // Both the label and the field are reset from storage, so entering or leaving edit mode
        // discards any unsaved typing.
        val name = PreferencesStore.usersettings.getString(key(), null).orEmpty()
        root.findViewById<TextView>(R.id.locationName).apply {
            text = name
            visibility = if (editing) View.GONE else View.VISIBLE
        }
        pendingInput?.apply {
            setText(name)
            visibility = if (editing) View.VISIBLE else View.GONE
            if (editing) requestFocus()
        }
        root.findViewById<Button>(R.id.btnSaveLocationName).visibility = if (editing) View.VISIBLE else View.GONE
    }
}
