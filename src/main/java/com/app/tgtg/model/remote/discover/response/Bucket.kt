package com.app.tgtg.model.remote.discover.response

/**
 * A discover row with a title: title is a string resource.
 */
interface Bucket {
	val title: Int
}
