/*
 * Provides the shared base for screens: it ties a coroutine scope to the activity's lifetime,
 * collects Rx subscriptions for disposal in onDestroy, and exposes a replayed stream of Offset
 * values that the transition and content-margin helpers subscribe to. onCreate must run before any
 * helper, because it creates the disposable manager, the margin stream and the update manager. It
 * also installs a server-message callback on the settings singleton. On each resume it runs the
 * queued actions, points the session's unauthorized handler at this activity and checks the app
 * update info.
 */
package app.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.callbacks.IntentCallback
import app.gateway.local.AppConfig
import app.gateway.local.AppSettingsManager
import app.support.DisposableManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.app.tgtg.R
import com.app.tgtg.activities.access.landing.LandingActivity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import core.AppComponent
import dagger.hilt.internal.GeneratedComponentManager

abstract class BaseActivity : AppCompatActivity() , CoroutineScope, GeneratedComponentManager<Any> {

    /**
     * Cancelled in onDestroy, which cancels every coroutine launched through this scope.
     */
    private var coroutineJob: Job = Job()

    companion object {

        const val INITIAL_VALUE = 0
    }

    lateinit var margins: Offset
    /**
     * Every action in the list runs on each onResume, in insertion order.
     */
    val pendingActions = mutableListOf<Runnable>()
    private lateinit var disposableManager: DisposableManager
    lateinit var updateManager: AppUpdateManager
    /**
     * Kept so that onDestroy can tell whether the singleton still holds this activity's callback
     * before clearing it.
     */
    private var messageShownCallback: ((Boolean) -> Unit)? = null

    /**
     * Coroutines launched here run on the main thread as children of coroutineJob, so they stop
     * when the activity is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineJob + Dispatchers.Main

    /** The app's component, which Hilt fragments hosted here are injected from. */
    override fun generatedComponent(): Any = AppComponent

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1268 is handled here: a cancelled or RESULT_FIRST_USER result closes this
        // activity, and any other result code leaves it open.
        when (requestCode) {
            1268 -> {
                when (resultCode) {
                    Activity.RESULT_CANCELED -> {
                        finish()
                    }
                    Activity.RESULT_FIRST_USER -> {
                        finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposableManager = DisposableManager()
        // replay(1).autoConnect() connects the source on the first subscription and shares it
        // among all subscribers. Each later subscriber first receives the latest Offset, so views
        // subscribed after the first emission still get margins.
        marginEmmitter = Observable.create<Offset>(com.adyen.checkout.card.InsetOffsetSource(this, 1)).replay(1).autoConnect()
        updateManager = AppUpdateManagerFactory.create(this)
        // Replaces whatever callback another activity set on the shared settings instance;
        // onDestroy restores a no-op only if this callback is still the installed one.
        AppSettingsManager.instance.onMessageShown = { value: Boolean ->
            if (value) {
                try {
                    // The message screen itself is skipped so that it never opens another copy of
                    // itself.
                    if (this !is ServerMessageActivity) {
                        val settings = AppSettingsManager.instance
                        if (settings.isBlocking || settings.hasNewServerMessage) {
                            val intent = Intent(this, ServerMessageActivity::class.java)
                            intent.putExtra(
                                "MESSAGE_URL",
                                AppSettingsManager.instance.getAppSettings().openMessageUrl
                            )
                            intent.putExtra("BLOCK_APP", AppSettingsManager.instance.isBlocking)
                            val shouldFinish = AppSettingsManager.instance.isBlocking
                            // A blocking message waits for the update info task to succeed before
                            // the intent is handed to IntentCallback; a non-blocking one opens at
                            // once for a result.
                            if (shouldFinish) {
                                updateManager.appUpdateInfo.addOnSuccessListener(TaskExecutors.MAIN_THREAD, IntentCallback(this, intent, 1))
                            } else {
                                startActivityForResult(intent, 911)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }.also { messageShownCallback = it }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check leaves a newer activity's callback in place when this activity is
        // destroyed after that one was created.
        if (AppSettingsManager.instance.onMessageShown === messageShownCallback) {
            AppSettingsManager.instance.onMessageShown = { _: Boolean -> }
        }
        messageShownCallback = null
        disposableManager.getOrCreateState().dispose()
        coroutineJob.cancel()
    }

    override fun onResume() {
        super.onResume()
        with(pendingActions) {
            forEach { it.run() }
        }
        // Reassigned on each resume so that the session handler targets the foreground activity.
        // It clears the task and opens the landing screen with extras marking an unauthorized
        // exit.
        AppConfig.session.onUnauthorized = {
            val intent = Intent(this, LandingActivity::class.java)
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            intent.putExtra("unauthorized", true)
            intent.putExtra("deleted", false)
            intent.putExtra("fromLogout", true)
            startActivity(intent)
            overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out)
            finish()
        }
        val task = updateManager.appUpdateInfo
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, com.adyen.checkout.card.UpdateResumeListener(this, 1))
    }

    /**
     * Holds an absolute x/y pair and its change from the previous Offset. With no previous Offset,
     * dx and dy equal x and y; for example, (10, 24) after (10, 20) gives dx 0 and dy 4.
     */
    inner class Offset(
        val x: Int,
        val y: Int,
        prevMargins: Offset?) {
        var dx = x - (prevMargins?.x ?: 0 )
        var dy = y - (prevMargins?.y ?: 0 )
    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var marginEmmitter: Observable<Offset>

    /** The same stream under its other spelling. */
    val marginEmitter: Observable<Offset> get() = marginEmmitter

    /** Gives every plain Button of the screen the app's primary button background. */
    fun updateButtonBackground() {
        // Walks the view tree depth-first. CompoundButton subclasses such as checkboxes and
        // switches are left alone, and a Button's own children are not visited.
        fun walk(view: View) {
            if (view is android.widget.Button && view !is android.widget.CompoundButton) {
                view.setBackgroundResource(R.drawable.button_primary_main_bg_states)
            } else if (view is android.view.ViewGroup) {
                for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
        }
        walk(findViewById(android.R.id.content))
    }

    fun transitionPair(sourceView: View, targetView: View) = transitionViews(arrayOf(sourceView), arrayOf(targetView))

    fun transitionViews(sourceViews: Array<View>, targetViews: Array<View>) {
        val pair: ZipTransitionActionPair = ZipTransitionActionPair(sourceViews, targetViews)
        // Registered with the disposable manager so that the subscription ends in onDestroy.
        addDisposable(marginEmmitter.subscribe(pair))
    }

    fun applyContentMargins() {
        val targetViews = findViewById<View>(android.R.id.content)
        val pair: ContentMarginsAction = ContentMarginsAction(this, targetViews)
        addDisposable(marginEmmitter.subscribe(pair))
    }

    /**
     * Requires onCreate to have run, since disposableManager is lateinit.
     */
    fun addDisposable(disposable: Disposable) {
        disposableManager.getOrCreateState().add(disposable)
    }
}
