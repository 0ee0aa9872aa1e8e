package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

@Serializable
class UserItemPreferences(
	var enabled: Boolean = false
)
