// Stand-in for an internal class of Firebase Remote Config (package wh, not served): holds the pattern of
// config values read as true.
package wh

import java.util.regex.Pattern

class h_2 {
    companion object {
        @JvmField
        val e: Pattern = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE)
    }
}
