// Stand-in for Braze's image size bounds (Braze Android SDK, not served).
package com.braze.enums

enum class BrazeViewBounds { NO_BOUNDS, IN_APP_MESSAGE_MODAL, IN_APP_MESSAGE_SLIDEUP }
