/*
 * Suspending sources of user data and the country list, which may be null.
 */
package app.profile.country

import com.app.tgtg.model.remote.Country
import com.app.tgtg.model.remote.UserData

interface CountryDataSource {
    suspend fun fetchUserData(): UserData
    suspend fun fetchCountries(): ArrayList<Country>?
}
