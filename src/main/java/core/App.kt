package core

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.app.tgtg.AppLifecycleListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/** The Application: joins the app's singletons to the process at start. */
class App : Application() {
    val lifecycleListener = AppLifecycleListener()

    override fun onCreate() {
        super.onCreate()
        instance = this
        val googlePlayAvailable = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
        getSharedPreferences("appsettings", MODE_PRIVATE).edit()
            .putBoolean("_googlePlayAvailable", googlePlayAvailable).apply()
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleListener)
    }

    companion object {
        lateinit var instance: App
            private set
    }
}
