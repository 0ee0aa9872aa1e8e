package app.gateway.local

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.location.LocationException
import app.storage.PreferencesStore
import com.app.tgtg.model.remote.item.LatLngInfo
import javax.inject.Inject

/**
 * Where the user is looking for food: the location they chose (kept per user in the user
 * settings), otherwise the device's last known position. Asks for the location permission.
 */
class LocationPrompter @Inject constructor(context: Context) {

    private val appContext: Context = context.applicationContext ?: context

    fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** Asks [activity] for the location permission. */
    fun prompt(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            REQUEST_CODE
        )
    }

    /** The user's chosen location, or null when none was chosen. */
    fun selectedLocation(): LatLngInfo? {
        val userId = AppConfig.instance.userData.userId
        val prefs = PreferencesStore.usersettings
        val latKey = "${userId}_latitude"
        val lngKey = "${userId}_longitude"
        if (!prefs.contains(latKey) || !prefs.contains(lngKey)) return null
        return LatLngInfo(
            java.lang.Double.longBitsToDouble(prefs.getLong(latKey, 0L)),
            java.lang.Double.longBitsToDouble(prefs.getLong(lngKey, 0L))
        )
    }

    /** Keeps [location] as the user's chosen location. */
    fun saveSelectedLocation(location: LatLngInfo) {
        val userId = AppConfig.instance.userData.userId
        PreferencesStore.usersettings.edit()
            .putLong("${userId}_latitude", java.lang.Double.doubleToRawLongBits(location.latitude))
            .putLong("${userId}_longitude", java.lang.Double.doubleToRawLongBits(location.longitude))
            .apply()
    }

    /**
     * The chosen location, else the device's last known one. Throws [LocationException] with
     * isDenied when neither is there and the permission is missing.
     */
    @SuppressLint("MissingPermission")
    suspend fun fetchLocation(): LatLngInfo {
        selectedLocation()?.let { return it }
        if (!hasLocationPermission()) throw LocationException(true, "Location permission denied")
        val manager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            ?: throw LocationException(false, "No location service")
        val last = manager.getProviders(true)
            .mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
            ?: throw LocationException(false, "No known location")
        return LatLngInfo(last.latitude, last.longitude)
    }

    companion object {
        const val REQUEST_CODE = 1234

        @Volatile
        private var shared: LocationPrompter? = null

        @JvmStatic
        fun getInstance(context: Context): LocationPrompter =
            shared ?: synchronized(this) { shared ?: LocationPrompter(context).also { shared = it } }

        @JvmStatic
        fun instance(context: Context): LocationPrompter = getInstance(context)
    }
}
