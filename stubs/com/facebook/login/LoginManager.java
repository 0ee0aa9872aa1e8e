// Stand-in for the Facebook SDK's LoginManager (not served): no real Facebook log-in happens. It
// only keeps whether the app holds a Facebook log-in; logging out clears it.
package com.facebook.login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private boolean loggedIn = false;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void logOut() {
        loggedIn = false;
    }
}
