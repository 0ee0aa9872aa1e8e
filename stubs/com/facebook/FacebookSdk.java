// Stand-in for the Facebook SDK's com.facebook.FacebookSdk: it only keeps the application id the
// app sets; nothing is sent anywhere.
package com.facebook;

public final class FacebookSdk {
    private static volatile String applicationId;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }
}
