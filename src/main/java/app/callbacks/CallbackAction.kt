package app.callbacks

import trivia.ShareableTriviaViewModel

/**
 * A step run when an outside flow reports back, chosen by [kind]. Kind 7: the Facebook share of
 * the trivia picture has ended (posted, cancelled or failed), so the screen stops loading and
 * sharing.
 */
class CallbackAction(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            7 -> (target as ShareableTriviaViewModel).apply {
                loading.postValue(false)
                isSharing.postValue(false)
            }
        }
    }
}
