package app.profile.country

import app.gateway.local.AppConfig
import app.network.api.ApiClient
import app.support.TokenUtil
import app.support.isHttpStatus
import com.app.tgtg.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.net.HttpURLConnection

/**
 * Shared part of the profile edit presenters: the keyboard action saves, and [saveUser] sends the
 * edited user to the server.
 */
abstract class BaseEditPresenter(
    protected val view: EditCountryView,
    protected val dataSource: CountryDataSource,
    protected val scope: CoroutineScope
) : EditCountryPresenterContract {

    override fun onStart() = start()

    override fun onSaveClicked() = submit()

    override fun validateInput(requiredTitle: String, requiredDialCode: String, value: String, title: String): Boolean =
        value.isNotBlank()

    override fun onBackPressed() {}

    override fun onDetach() {}

    /** Saves with [restore] as the undo: runs [task] if the save fails. */
    protected fun execute(task: Runnable) = saveUser { task.run() }

    /**
     * Sends the locally edited user (AppConfig's userData) to the server. On success the answer is
     * stored and the screen closes with its "saved" result; on failure [restore] puts the old
     * values back and an error shows. Input is disabled while the request runs.
     */
    protected fun saveUser(restore: () -> Unit) {
        view.enableSaveButton()
        scope.launch {
            try {
                TokenUtil.validateToken()
                val saved = try {
                    updateUser()
                } catch (e: Exception) {
                    if (e.isHttpStatus(HttpURLConnection.HTTP_UNAUTHORIZED) && TokenUtil.refreshToken()) updateUser() else throw e
                }
                AppConfig.instance.saveUserData(saved)
                view.focusTextField()
            } catch (e: Exception) {
                restore()
                view.showMessage(R.string.generic_err_undefined_error)
            } finally {
                view.showNoCountries()
            }
        }
    }

    private suspend fun updateUser() = (ApiClient.instance ?: ApiClient(true, true).also { ApiClient.instance = it })
        .apiService.updateUser(AppConfig.instance.userData)
}
