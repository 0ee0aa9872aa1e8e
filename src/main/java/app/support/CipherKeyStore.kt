/*
 * Holds an RSA cipher and a loaded Android keystore, both created when the object is constructed.
 */
package app.support

import android.security.keystore.KeyProperties

import java.security.KeyStore

import javax.crypto.Cipher

class CipherKeyStore {

    val keyStore: KeyStore
    val cipher: Cipher

    init {
        // Requests the "RSA/ECB/PKCS1Padding" transformation; getInstance throws when no provider
        // supports it.
        cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_RSA +
                "/" + KeyProperties.BLOCK_MODE_ECB +
                "/" + KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
        keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER_ANDROID_KEYSTORE)
        // The keystore must be loaded before it can be used, and the Android keystore takes null
        // parameters.
        keyStore.load(null)
    }

    companion object {
        private const val KEYSTORE_PROVIDER_ANDROID_KEYSTORE = "AndroidKeyStore"
    }

}
