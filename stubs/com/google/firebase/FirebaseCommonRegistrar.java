// Stand-in for Firebase Common's com.google.firebase.FirebaseCommonRegistrar (Firebase, not served):
// only the cleaning of a platform-info value (the installer name), which the library's merged
// lambda in app.privacy.email.SharedCallbacks calls.
package com.google.firebase;

public class FirebaseCommonRegistrar {
    /** The value with spaces and slashes turned into underscores. */
    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
