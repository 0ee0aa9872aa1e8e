/*
 * Callback that records the landing-presented event and a Sign_Up button event.
 */
package app.landing

class SignUpLandingAction(val fragment: LandingFragment) : (() -> Unit) {
    override fun invoke() {
        LandingFragment.trackLanding(fragment, isSignUp = true)
    }
}
