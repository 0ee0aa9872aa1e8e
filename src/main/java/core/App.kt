package core

import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import app.braze.inapp.MessageViewFactories
import app.braze.inapp.SlideAnimationProvider
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import app.gateway.local.AppSettingsManager
import com.app.tgtg.AppLifecycleListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import dagger.hilt.internal.GeneratedComponentManager

/** The Application: joins the app's singletons to the process at start. */
class App : Application(), GeneratedComponentManager<Any> {
    val lifecycleListener = AppLifecycleListener()

    override fun onCreate() {
        super.onCreate()
        instance = this
        val googlePlayAvailable = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
        getSharedPreferences("appsettings", MODE_PRIVATE).edit()
            .putBoolean("_googlePlayAvailable", googlePlayAvailable).apply()
        AppSettingsManager.instance.setContext(this)
        // The manifest's androidx.startup provider, run here where the host did not run it
        if (!AppInitializer.getInstance(this).isEagerlyInitialized(ProcessLifecycleInitializer::class.java)) {
            InitializationProvider().attachInfo(this, packageManager.getProviderInfo(
                ComponentName(this, InitializationProvider::class.java), PackageManager.GET_META_DATA))
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleListener)
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageViewFactory(MessageViewFactories())
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageAnimationFactory(SlideAnimationProvider())
    }

    /** The app's one dependency component (Hilt's managers ask the Application for it). */
    override fun generatedComponent(): Any = AppComponent

    companion object {
        lateinit var instance: App
            private set

        /** Starts the crash-reporting and analytics tools, once the user allowed them. */
        @JvmStatic
        fun initialiseTools() {
            app.crash.CrashReporter.getInstance().setCollectionEnabled(true)
            app.tracking.Analytics.initialise(instance)
        }
    }
}
