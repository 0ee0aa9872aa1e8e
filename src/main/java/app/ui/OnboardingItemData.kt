/*
 * Holds one page's animation file name, title and body.
 */
package app.ui

data class OnboardingItemData(var animationFile: String, var title: String, var body: String)
