package app.main.push

import app.support.TokenUtil
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function
import kotlinx.coroutines.runBlocking
import retrofit2.HttpException

/**
 * Error step of a back-end call (Maybe.onErrorResumeNext). Kind 2: an expired session (HTTP 401)
 * is renewed with the refresh token and the call is made once more; any other error, or a
 * failed renewal, goes on to the subscriber.
 */
class MainPushCallback<T : Any>(
    private val source: Maybe<T>,
    private val owner: Any,
    private val kind: Int
) : Function<Throwable, MaybeSource<T>> {

    private var retried = false

    override fun apply(error: Throwable): MaybeSource<T> {
        if (kind == 2 && !retried && error is HttpException && error.code() == 401) {
            retried = true
            val renewed = runCatching { runBlocking { TokenUtil.refreshToken() } }.getOrDefault(false)
            if (renewed) return source
        }
        return Maybe.error(error)
    }
}
