/*
 * Shows a location title, a matching icon and a search radius in a header, and keeps them in step
 * with preferences stored for the current user. The view is its own lifecycle owner. The two
 * preference LiveData objects observed in init deliver only after attachment moves the registry to
 * RESUMED, and detaching pauses them. A location change goes straight to updateLocationTitle,
 * while a radius change runs updateHeader, which reads both the radius and the location again. The
 * change button only forwards taps to the onChangeLocation callback set by the host.
 */
package com.app.tgtg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.biometric.UnitFormat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.app.tgtg.R
import app.gateway.local.AppConfig
import kotlinx.android.synthetic.main.location_header_view.view.*
import app.storage.PreferencesStore as AppSettings
import app.support.LongPreferenceLiveData
import app.support.StringPreferenceLiveData
import app.support.setOnClick

class LocationHeaderView(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context!!, attrs), LifecycleOwner {

    companion object {
        /**
         * Read on each access, so both keys name the user logged in at that moment.
         */
        val locationKey get() = "${AppConfig.currentUser().userId}_yourlocation"
        val radiusKey get() = "${AppConfig.currentUser().userId}_customSelectedRadiusLong"
    }

    /**
     * Starts in INITIALIZED, so the observers added in init receive nothing until
     * onAttachedToWindow raises the state.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Invoked by the change-location button; while null, taps do nothing.
     */
    var onChangeLocation: (() -> Unit)? = null

    init {
        // Inflation must come first, because the synthetic view properties used below look their
        // children up in this layout.
        inflate(this.context, R.layout.location_header_view, this)
        btnChangeLocation.setOnClick { onChangeLocation?.invoke() }
        // Until a value is stored under the user's location key, the observer gets the default
        // "your location" string.
        StringPreferenceLiveData(AppSettings.usersettings, locationKey, resources.getString(R.string.location_picker_your_location)).observe(this, Observer {
            updateLocationTitle(it)
        })
        // The radius is stored as the raw bits of a Double inside a Long, so 0.0.toBits() (0L) is
        // the default; the emitted value is ignored because updateHeader reads the radius again.
        LongPreferenceLiveData(AppSettings.usersettings, radiusKey, 0.0.toBits()).observe(this, Observer {
            updateHeader()
        })
    }

    fun updateHeader() {
        // Runs before updateLocationTitle, so in the "No selected location" state the GONE set
        // there wins over the VISIBLE set here.
        showRadius(AppSettings.selectedRadius())
        // Reads the same key as locationKey but with an empty default; updateLocationTitle turns
        // an empty string into a resource fallback title.
        updateLocationTitle(AppSettings.usersettings.getString("${AppConfig.currentUser().userId}_yourlocation", "")!!)
    }

    fun showRadius(distance: kotlin.Double) {
        tvChooseRadius.visibility = View.VISIBLE
        // A stored radius of 0.0 counts as unset and is replaced by one of two fixed defaults,
        // chosen by UnitFormat.usesMiles().
        tvChooseRadius.text = String.format(context.getString(R.string.location_picker_distance_toolbar), UnitFormat.formatRadius(if (distance == 0.0) if (UnitFormat.usesMiles()) {
            8.045
        } else {
            10.0
        } else {
            distance
        }))
    }

    /**
     * The branch comes from locationState(), not from it; the parameter only supplies the title
     * text, and an empty one selects a fallback. Any other state leaves the view unchanged.
     */
    fun updateLocationTitle(it: String) {
        when (AppSettings.locationState()) {
            "No selected location" -> {
                tvChooseRadius.visibility = View.GONE
                // Inside let, it is the resource string, not the parameter; if that resource is
                // empty, the "your location" string is shown instead.
                tvLocationTitle.text = resources.getString(R.string.location_picker_no_selected_location).let {
                    if (it.isEmpty()) {
                        resources.getString(R.string.location_picker_your_location)
                    } else {
                        resources.getString(R.string.location_picker_no_selected_location)
                    }
                }
                setLocationIcon(R.drawable.ic_map_marker_green)
                // Writing null through edit removes the key from SharedPreferences, so the stored
                // name is dropped while no location is selected.
                AppSettings.usersettings.edit {
                    putString("${AppConfig.currentUser().userId}_yourlocation", null)
                }
            }
            "Your location" -> {
                tvLocationTitle.text = if (it.isEmpty()) {
                    resources.getString(R.string.location_picker_your_location)
                } else {
                    it
                }
                setLocationIcon(R.drawable.ic_location_arrow_solid)
            }
            "Selected location" -> {
                tvLocationTitle.text = if (it.isEmpty()) {
                    resources.getString(R.string.location_picker_chosen_location)
                } else {
                    it
                }
                setLocationIcon(R.drawable.ic_map_marker_green)
            }
        }
    }

    override val lifecycle: Lifecycle get() = lifecycleRegistry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // LiveData delivers only to owners at STARTED or above, and each observer gets the latest
        // value when it becomes active, so attaching refreshes the header.
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    /**
     * CREATED makes LiveData pause its observers for this owner until the view is attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    fun setLocationIcon(@DrawableRes res: Int) {
        ivMapMarker.background = ContextCompat.getDrawable(context, res)
    }
}
