package app.support

import io.reactivex.disposables.CompositeDisposable

/** Holds an activity's subscriptions; the set is made on first use and disposed with it. */
class DisposableManager {
    private var state: CompositeDisposable? = null

    fun getOrCreateState(): CompositeDisposable {
        if (state == null || state!!.isDisposed) {
            state = CompositeDisposable()
        }
        return state!!
    }
}
