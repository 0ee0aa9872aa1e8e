package dallevia

/** How a user signs in: the kind of account the login or sign-up used. */
enum class Consent {
    EMAIL_USER,
    GOOGLE_USER,
    FACEBOOK_USER
}
