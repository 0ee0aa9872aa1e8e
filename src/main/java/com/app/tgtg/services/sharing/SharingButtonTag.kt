package com.app.tgtg.services.sharing

/** Which share button of the purchase-success screen was tapped (the button's tag). */
enum class SharingButtonTag {
    FACEBOOK,
    SNAPCHAT,
    INSTAGRAM,
    TWITTER,
    OTHER
}
