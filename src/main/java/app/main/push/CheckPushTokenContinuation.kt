/*
 * Fetches the push token, registers it when it differs from the saved one, and saves it after a
 * successful registration.
 */
package app.main.push

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

class CheckPushTokenContinuation(private val presenter: MainPresenter) {
    suspend operator fun invoke() {
        try {
            val token = presenter.pushRepository.getToken()
            Log.d("MainPresenter", "checkPushToken: TOKEN -> $token")

            // Skip registration when the token is missing or already stored
            if (token == null || (token == presenter.storage.getSavedToken() && presenter.storage.getSavedToken().isNotEmpty())) return
            val result = presenter.pushRepository.registerToken(token)

            // A failed registration leaves the saved token unchanged, so the next call tries
            // again.
            if (result.isSuccessful) presenter.storage.saveToken(token)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being swallowed below.
            throw e
        } catch (e: Exception) {
            // Failures are ignored
        }
    }
}
