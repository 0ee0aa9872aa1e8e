/*
 * Callback that records the landing-presented event and a Sign_In button event.
 */
package app.landing

class SignInLandingAction(val fragment: LandingFragment) : (() -> Unit) {
    override fun invoke() {
        LandingFragment.trackLanding(fragment, isSignUp = false)
    }
}
