package app.analytics

/** Which list an item was shown in, for impression tracking. */
enum class ItemOrigin {
    DISCOVER,
    FAVORITE_LIST,
    BROWSE_LIST,
    DETAIL
}
