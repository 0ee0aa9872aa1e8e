package com.app.tgtg.model.remote.user.response

import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserSettings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What a login hands back besides the tokens; each part is null when the server left it out.
 */
@Serializable
class StartupData(
	var user: UserData? = null,
	@SerialName("user_settings") var userSettings: UserSettings? = null,
	@SerialName("app_settings") var appSettings: AppSettings? = null
)
