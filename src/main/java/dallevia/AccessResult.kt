/*
 * Carries a numeric result code and an optional detail number, which AccessViewModel posts to
 * loginResult.
 */
package dallevia

class AccessResult(val code: Int, type: Consent?, val detail: Int? = null)
