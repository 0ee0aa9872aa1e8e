package com.app.tgtg.services.sharing

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer

/**
 * The end of a Facebook share of the trivia picture: whether it was posted, cancelled or failed,
 * the share is over, so [resultAction] (the screen's "share ended" step, a Runnable or a
 * function) runs.
 */
class ShareResultCallback(private val resultAction: Any) : FacebookCallback<Sharer.Result> {

    override fun onSuccess(result: Sharer.Result) = end()

    override fun onCancel() = end()

    override fun onError(error: FacebookException) = end()

    private fun end() {
        when (val action = resultAction) {
            is Runnable -> action.run()
            is Function0<*> -> action.invoke()
        }
    }
}
