// Stand-in for the Facebook SDK's com.facebook.CallbackManager: nothing reaches it, since the
// stand-in SDK opens no Facebook screens.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
