package app.state

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.callbacks.DispatchRunnable

/**
 * A flag that turns true a while after [start] (DispatchRunnable's holder case), for screens
 * that show something only once a delay has passed; [reset] clears it and cancels a pending turn.
 */
open class DelayedStateHolder {

    val delayedState = MutableLiveData(false)

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun start(delayMillis: Long) {
        reset()
        val turn = DispatchRunnable(this, HOLDER_KIND)
        pending = turn
        handler.postDelayed(turn, delayMillis)
    }

    fun reset() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
        delayedState.value = false
    }

    companion object {
        /** DispatchRunnable's kind for a holder (any kind past 6). */
        const val HOLDER_KIND = 7
    }
}
