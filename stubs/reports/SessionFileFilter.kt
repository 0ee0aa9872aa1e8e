// Stand-in for Firebase Crashlytics' filter of one session's report files (not served): accepts the files
// whose name starts with the session id.
package reports

import java.io.File
import java.io.FilenameFilter

class SessionFileFilter(private val sessionId: String) : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean = name.startsWith(sessionId)
}
