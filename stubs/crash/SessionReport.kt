// Stand-in for Firebase Crashlytics' report with its session id (Firebase Crashlytics, not served).
package crash

class SessionReport(val sessionId: String)
