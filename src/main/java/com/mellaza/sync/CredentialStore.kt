/*
 * Keeps one saved login across launches. saveCredentials turns the credential type, its fields and
 * an optional token into a colon-separated string and encrypts it with AES-GCM under a key built
 * from the device's ANDROID_ID. It writes the ciphertext to crypto.aes in the app's files and the
 * IV as hex to default shared preferences. loadCredentials reverses these steps and rebuilds
 * app.userSession, then fetches the profile. Both methods catch every Exception and only log it.
 */
package com.mellaza.sync

import android.annotation.SuppressLint
import android.provider.Settings
import androidx.preference.PreferenceManager
import com.mellaza.ClickApplication
import com.mellaza.ServiceLocator
import com.mellaza.appcontext.AuthenticationCredentials
import com.mellaza.image.decodeBase64
import com.mellaza.image.encodeBase64String
import com.mellaza.image.logError
import com.mellaza.image.logInfo
import com.mellaza.util2.FileIo
import com.mellaza.util2.HexCodec
import com.mellaza.auth.login.CredentialsLoginHandler
import com.mellaza.auth.login.GoogleSignInProvider
import com.mellaza.common.models.authentication.AuthCredentialType
import com.mellaza.common.models.authentication.GoogleCredential
import com.mellaza.common.models.authentication.TokenCredential
import com.mellaza.common.models.authentication.UsernamePasswordCredential
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class CredentialStore
{
    val app:ClickApplication

    constructor(app:ClickApplication)
    {
        this.app = app
    }

    // Uppercases ANDROID_ID, passes each byte through ByteUtils.swapNibbles, then hex-encodes it,
    // giving two characters per input byte.
    @SuppressLint("HardwareIds")
    private fun deviceIdHex() : String
    {
        val hardwareId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        return HexCodec.encodeHexString(hardwareId.uppercase().toByteArray().convertByteArray())
    }

    private fun ByteArray.convertByteArray() : ByteArray {
        // Simple "crypto"
        return this.map { ByteUtils.swapNibbles(it) }.toByteArray()
    }

    // Uses the first 32 hex characters as a 32-byte AES key, so one device always yields the same
    // key. For example, a 16-character ID gives exactly 32 hex characters; a shorter hex string
    // makes arraycopy throw, which the callers' catch logs.
    private fun createSecretKey() : SecretKey
    {
        val hex = deviceIdHex()
        val bytes = ByteArray(32)
        System.arraycopy(hex.toByteArray(), 0, bytes, 0, 32)
        return SecretKeySpec(bytes, "AES")
    }

    fun deleteSavedCredentials()
    {
        // Only the ciphertext is removed; the CRYPTO_IV preference stays, and loadCredentials
        // returns early once the file is gone.
        val file = File(app.filesDir, "crypto.aes")
        if(file.exists())
        {
            file.delete()
        }
    }

    fun loadCredentials() {
        try {
            val settings = PreferenceManager.getDefaultSharedPreferences(app)
            // No stored IV means nothing was saved, so return without touching the session.
            val ivHex = settings.getString("CRYPTO_IV", null) ?: return
            val iv = HexCodec.decodeHex(ivHex)
            val file = File(app.filesDir, "crypto.aes")
            if(!file.exists()){ return }
            val enc = FileIo.readBytes(file)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // With a 128-bit GCM tag, doFinal throws if the file, IV or key differ from the ones
            // used at save time, e.g. after ANDROID_ID changes; the catch logs it.
            cipher.init(Cipher.DECRYPT_MODE, createSecretKey(), GCMParameterSpec(128, iv))
            // The first part is the type and the last optional part is the token. For example,
            // type 1 with a token splits into 4 parts, so a token exists only at size 4 for type
            // 1, size 2 for type 2 and size 3 for type 3.
            val decrypted = String(cipher.doFinal(enc)).split(":")
            val credentialType = decrypted[0].toInt()
            var token: String? = null
            when (credentialType) {
                1 -> {
                    val username = decrypted[1].decodeBase64()
                    val password = decrypted[2].decodeBase64()
                    if (decrypted.size == 4) { token = decrypted[3].decodeBase64() }
                    app.userSession = AuthenticationCredentials(
                        CredentialsLoginHandler(),
                        AuthCredentialType.USERNAME_PASSWORD,
                        UsernamePasswordCredential(username, password),
                        app.fcmToken,
                        null, null, null, null, null, null
                    )
                }
                // Google sessions store no fields; the sign-in provider is rebuilt from the app.
                2 -> {
                    if (decrypted.size == 2) { token = decrypted[1].decodeBase64() }
                    app.userSession = AuthenticationCredentials(
                        CredentialsLoginHandler(),
                        AuthCredentialType.GOOGLE,
                        GoogleCredential(GoogleSignInProvider(app)),
                        app.fcmToken,
                        null, null, null, null, null, null
                    )
                }
                3 -> {
                    val credential = decrypted[1].decodeBase64()
                    if (decrypted.size == 3) { token = decrypted[2].decodeBase64() }
                    app.userSession = AuthenticationCredentials(
                        CredentialsLoginHandler(),
                        AuthCredentialType.FACEBOOK,
                        TokenCredential(credential),
                        app.fcmToken,
                        null, null, null, null, null, null
                    )
                }
                else -> throw RuntimeException("Invalid credential type: $credentialType")
            }
            // The token is applied to the session just assigned above, then the JWT valid
            // timestamp is reset to 0.
            if (token != null) { app.userSession?.updateToken(token) }
            app.userSession?.setJwtValidTimestamp(0L)
            logInfo("Loaded Credentials")
            // The profile arrives asynchronously: it is set only when the promise succeeds, after
            // loadCredentials has already returned.
            app.userSession?.userId?.let { ServiceLocator.Companion.userRepository.getUser(it).promise.success { profile ->
                app.userSession?.profile = profile
            } }
        } catch (e: Exception) {
            // An unknown type also ends here; if the failure came after userSession was assigned,
            // that session stays in place.
            logError("Unable to load saved Credentials", e)
        }
    }

    fun saveCredentials(credentials: AuthenticationCredentials) {
        try {
            // A fresh 12-byte IV for every save, since GCM must not reuse an IV under the same
            // key.
            val iv = SecureRandom().generateSeed(12)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, createSecretKey(), GCMParameterSpec(128, iv))
            // Declared var because the token may be appended below.
            var credentialString = when (credentials.credentialType) {
                AuthCredentialType.USERNAME_PASSWORD -> {
                    val usernamePasswordCredential = credentials.credential as UsernamePasswordCredential
                    "1:" + usernamePasswordCredential.username.encodeBase64String() + ":" + usernamePasswordCredential.password.encodeBase64String()
                }
                AuthCredentialType.GOOGLE -> {
                    "2"
                }
                AuthCredentialType.FACEBOOK -> {
                    val tokenCredential = credentials.credential as TokenCredential
                    "3:" + tokenCredential.token.encodeBase64String()
                }
            }
            val token = credentials.rawToken
            // The token goes last, so load finds it as the trailing part.
            if (token != null) { credentialString += ":" + token.encodeBase64String() }
            val enc = cipher.doFinal(credentialString.toByteArray())
            val settings = PreferenceManager.getDefaultSharedPreferences(app)
            // The IV and the file must come from the same save: if the write below fails, the new
            // IV no longer matches the old file, and the next load logs a decryption error.
            settings.edit().putString("CRYPTO_IV", HexCodec.encodeHexString(iv)).apply()
            FileIo.writeBytes(File(app.filesDir, "crypto.aes"), enc)

        } catch (e: Exception) {
            logError("Unable to save UserCredentials", e)
        }
    }
}
