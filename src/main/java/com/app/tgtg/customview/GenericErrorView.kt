/*
 * Builds its content in code: a centered column of title, description and button that fills the
 * ConstraintLayout. bind and showError each choose three string resources through show and then
 * set a new click listener on the single button, which replaces any earlier one. This lets the
 * same view be bound again whenever the error changes. In the permission case, a stored preference
 * decides whether the button asks for location permission or opens the settings dialog.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.errors.AnalyticsError
import app.popup.ErrorViewClickAction
import app.popup.LocationPermissionAction
import app.popup.SettingsDialogAction
import app.storage.PreferencesStore
import com.app.tgtg.R

/**
 * The error state of a list screen: a title, an explanation and one button that offers the way
 * out ([bind]): try again, allow location access (or, once asked before, open the app settings),
 * or find the location.
 */
class GenericErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val title = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 20f
        // Colours are full-alpha ARGB literals: the title is black, and the description, set
        // below, is dark grey.
        setTextColor(0xFF000000.toInt())
    }
    private val description = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(0xFF3C3C3C.toInt())
    }
    private val button = Button(context)

    init {
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // This padding is in raw pixels, not dp, so its visible size depends on screen
            // density.
            setPadding(48, 48, 48, 48)
            addView(title)
            addView(description)
            addView(button)
        }
        // The column fills this layout, and its own centered gravity places the three views in the
        // middle.
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun bind(error: AnalyticsError) {
        // Retry is matched by type because each instance carries its own action; Permission and
        // NoLocation are matched as single objects.
        when (error) {
            is AnalyticsError.Retry -> {
                show(R.string.generic_error_view_retry_title, R.string.generic_error_view_retry_description, R.string.generic_error_view_retry_btn)
                // A click runs the action of this particular Retry error, so binding a new Retry
                // replaces it.
                button.setOnClickListener { error.action() }
            }
            AnalyticsError.Permission -> {
                show(R.string.generic_error_view_permission_title, R.string.generic_error_view_permission_description, R.string.generic_error_view_permission_btn)
                // Asked once already: the system no longer shows the request, so the settings are offered.
                val askedBefore = PreferencesStore.appsettings.getBoolean("requestLocationPermissionInGeneralErrorView", false)
                // The preference is read only when bind runs; if it changes later, the button
                // keeps its old action until the next bind.
                val action: (android.view.View) -> Unit = if (askedBefore) SettingsDialogAction(this) else LocationPermissionAction(this)
                button.setOnClickListener { action(it) }
            }
            AnalyticsError.NoLocation -> {
                show(R.string.generic_error_view_no_location_title, R.string.generic_error_view_no_location_description, R.string.generic_error_view_no_location_btn)
                val action = ErrorViewClickAction(this)
                button.setOnClickListener { action(it) }
            }
        }
    }

    /** The store map's empty state: sign in when logged out, try again when no store was found. */
    fun showError(state: app.map.MapState) {
        // MapStateEmpty is compared as one object, while MapStateWithData is matched by type
        // because it carries the retry action.
        when (state) {
            app.map.MapState.MapStateEmpty -> {
                show(R.string.store_map_logged_out_title, R.string.store_map_logged_out_description, R.string.store_map_logged_out_btn)
                button.setOnClickListener {
                    // The landing screen is started from this view's context.
                    context.startActivity(android.content.Intent(context, com.app.tgtg.activities.access.landing.LandingActivity::class.java))
                }
            }
            is app.map.MapState.MapStateWithData -> {
                show(R.string.store_map_no_stores_title, R.string.store_map_no_stores_description, R.string.store_map_no_stores_btn)
                // A click runs the action carried by this map state.
                button.setOnClickListener { state.action() }
            }
        }
    }

    /**
     * Sets only the three texts; each caller sets the button's listener right after.
     */
    private fun show(titleRes: Int, descriptionRes: Int, buttonRes: Int) {
        title.setText(titleRes)
        description.setText(descriptionRes)
        button.setText(buttonRes)
    }
}
