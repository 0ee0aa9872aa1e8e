/*
 * Holds the profile's user data as LiveData that outlives configuration changes, like any
 * ViewModel state.
 */
package app.profile.listeners

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.app.tgtg.model.remote.UserData

class ProfileViewModel : ViewModel() {

    /**
     * Created on first access by the factory object below, then reused.
     */
    val userData: MutableLiveData<UserData> by lazy(UserDataLiveDataFactory)

    private object UserDataLiveDataFactory : () -> MutableLiveData<UserData> {
        override fun invoke() = MutableLiveData<UserData>()
    }

}
