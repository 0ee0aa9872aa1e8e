/*
 * Lists the main screen destinations, together with the Bundle keys that the navigation helpers
 * use.
 */
package app.support

enum class Destination {
    MY_STORE,
    DISCOVER,
    BROWSE,
    LIST,
    MAP,
    FAVORITES,
    MORE,
    /**
     * openDestination falls back to DEFAULT when the destination list is empty.
     */
    DEFAULT;

    companion object {
        /**
         * These keys must match between the code that fills the Bundle and openDestination, which
         * reads it.
         */
        val METADATA_DESTINATIONS = "destinations"
        val METADATA_RECEIPT_ID = "receiptId"
        val METADATA_SHARING_URL = "sharingUrl"
        val METADATA_BIOMETRICS = "biometric"
        val METADATA_IS_WE_CARE = "isWeCare"
        val METADATA_STORE_NAME = "storeName"
    }

}
