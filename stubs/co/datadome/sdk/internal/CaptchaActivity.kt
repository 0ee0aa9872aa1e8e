// Stand-in for DataDome's captcha screen (DataDome SDK, not served): a plain screen that shows no
// captcha and closes at once, reporting no result.
package co.datadome.sdk.internal

import android.app.Activity
import android.os.Bundle

class CaptchaActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
