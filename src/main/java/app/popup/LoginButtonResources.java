/*
 * Maps a login button type to the resources used to draw it: background, icon, text colour and
 * label string. Each lookup handles the types 1 to 3 that loginButtonTypes returns. Any other
 * value reaches throw null, which throws a NullPointerException rather than falling back to a
 * default.
 */
package app.popup;

import com.app.tgtg.R;

public final class LoginButtonResources {
    /**
     * Returns the three type values: 1 Facebook, 2 Google, 3 email.
     */
    public static int[] loginButtonTypes() {
        return new int[]{1, 2, 3};
    }

    public static int backgroundFor(int type) {
        if (type == 1) {
            return R.drawable.button_rounded_facebook_states;
        }
        if (type == 2) {
            return R.drawable.button_rounded_google_states;
        }
        if (type == 3) {
            return R.drawable.button_primary_main_bg_states;
        }
        throw null;
    }

    public static int iconFor(int type) {
        if (type == 1) {
            return R.drawable.ic_facebook_logo;
        }
        if (type == 2) {
            return R.drawable.ic_google_logo;
        }
        if (type == 3) {
            return R.drawable.ic_envelope;
        }
        throw null;
    }

    /**
     * Types 1 and 3 share white text; only type 2 uses the brand colour.
     */
    public static int textColorFor(int type) {
        if (type == 1) {
            return android.R.color.white;
        }
        if (type == 2) {
            return R.color.brand_green_dark;
        }
        if (type == 3) {
            return android.R.color.white;
        }
        throw null;
    }

    public static int labelFor(int type) {
        if (type == 1) {
            return R.string.landing_facebook_button;
        }
        if (type == 2) {
            return R.string.landing_google_button;
        }
        if (type == 3) {
            return R.string.landing_email_button;
        }
        throw null;
    }
}
