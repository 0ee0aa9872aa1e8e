package com.app.tgtg.services.user

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.user.UserService
import dallevia.Consent
import kotlinx.coroutines.Job

/**
 * The email login's wait for the link in the email: while the code screen shows, the server is
 * asked every few seconds whether the link was opened. [pollingState] tells the screen where the
 * wait stands; the screen's observer (ObserverDispatcher2 kind 1) completes the login or leaves.
 */
object AuthPolling {

    enum class State { IDLE, POLLING, VERIFIED, FAILED }

    @JvmField
    val pollingState = MutableLiveData(State.IDLE)

    private val userService = UserService()
    private var job: Job? = null

    /** Starts polling for [email]'s login [pollingId]; an earlier poll is stopped first. */
    fun start(listener: UserService.UserServiceListener, email: String, pollingId: String) {
        job?.cancel()
        pollingState.value = State.POLLING
        val watcher = object : UserService.UserServiceListener by listener {
            override fun onConsentChanged(consent: Consent, consentDescription: String) {
                pollingState.postValue(State.VERIFIED)
            }

            override fun onSignUpCompleted(consent: Consent, verificationMethod: String) {
                pollingState.postValue(State.VERIFIED)
            }

            override fun onStatusChanged(newStatus: Int?) {
                pollingState.postValue(State.FAILED)
            }
        }
        job = userService.startPolling(watcher, email, pollingId)
    }

    /** Stops polling (the user left the code screen); the state goes back to IDLE. */
    @JvmStatic
    fun reset(context: Context) {
        job?.cancel()
        job = null
        pollingState.value = State.IDLE
    }
}
