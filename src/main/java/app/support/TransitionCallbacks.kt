/*
 * Adapts Transition.TransitionListener to optional Consumer callbacks, one per event, so a caller
 * sets only the ones it needs. Each override passes the transition to its callback and does
 * nothing when that callback is null. The properties are mutable, so callbacks can be swapped
 * after the listener is attached.
 */
package app.support

import android.transition.Transition
import androidx.core.util.Consumer

class TransitionCallbacks(var startCallback: Consumer<Transition>? = null, var endCallback: Consumer<Transition>? = null, var cancelCallback: Consumer<Transition>? = null, var pauseCallback: Consumer<Transition>? = null, var resumeCallback: Consumer<Transition>? = null) : Transition.TransitionListener
{
    override fun onTransitionStart(transition: Transition)
    {
        startCallback?.accept(transition)
    }

    override fun onTransitionEnd(transition: Transition)
    {
        endCallback?.accept(transition)
    }

    override fun onTransitionCancel(transition: Transition)
    {
        cancelCallback?.accept(transition)
    }

    override fun onTransitionPause(transition: Transition)
    {
        pauseCallback?.accept(transition)
    }

    override fun onTransitionResume(transition: Transition)
    {
        resumeCallback?.accept(transition)
    }
}
