package optin

/** Where an opt-in prompt was opened from. */
enum class OptInContext {
    SIGNUP,
    LOGIN
}
