/*
 * Reasons a buyer can praise a bag for. It is not marked Serializable: ItemInformation and
 * OrderRatingItem hold these as plain name strings.
 */
package com.app.tgtg.model.remote.item.response


/**
 * The names that ItemInformation.positiveRatingReasons holds.
 */
enum class PositiveRatingReasons {
	POSITIVE_FEEDBACK_GREAT_VALUE,
	POSITIVE_FEEDBACK_GREAT_QUANTITY,
	POSITIVE_FEEDBACK_DELICIOUS_FOOD,
	POSITIVE_FEEDBACK_FRIENDLY_STAFF,
	POSITIVE_FEEDBACK_GREAT_VARIETY,
	POSITIVE_FEEDBACK_QUICK_COLLECTION
}
