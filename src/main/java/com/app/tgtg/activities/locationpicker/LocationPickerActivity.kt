/*
 * Places a location picker view in the activity and passes each lifecycle step on to it: onCreate
 * with the saved state, then onResume, onPause and onDestroy. The activity acts only when the
 * picker's listener reports a choice.
 */
package com.app.tgtg.activities.locationpicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.locationpicker.LocationPickerView
import app.support.StartupAction
import com.app.tgtg.R
import com.app.tgtg.activities.main.MainActivity

/**
 * Hosts the location picker ([LocationPickerView]). Opened during onboarding (extra
 * IS_ONBOARDING) it continues to the main screen once a location is chosen; otherwise it returns
 * RESULT_OK to its caller.
 */
class LocationPickerActivity : BaseActivity() {

    private lateinit var picker: LocationPickerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.location_picker_view)
        picker = findViewById(R.id.locationPickerView)
        // The picker gets the saved state before its listener is set, so it is initialised before
        // it can report a choice.
        picker.onCreate(savedInstanceState)
        picker.pickerListener = LocationPickerView.PickerListener { onLocationChosen() }
    }

    private fun onLocationChosen() {
        if (intent.getBooleanExtra("IS_ONBOARDING", false)) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("ACTION", StartupAction.FORCE_SHOW_DISCOVER)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
            // Closes this activity and the activities below it in the task that share its
            // affinity, so pressing back on the main screen does not return to onboarding.
            finishAffinity()
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        picker.onResume()
    }

    override fun onPause() {
        // Pause is passed on before super and resume after super, so the picker is active only
        // between the two framework callbacks.
        picker.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        picker.onDestroy()
        super.onDestroy()
    }
}
