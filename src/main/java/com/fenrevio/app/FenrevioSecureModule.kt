/*
 * Backs biometric sign-in as FenrevioSecure: a token sits in an encrypted preferences file, and
 * unlock releases it only after a successful BiometricPrompt, while verify shows the same prompt
 * without reading storage. Both go through prompt, which shows the dialog on the UI thread and
 * settles the caller's promise from the callback. status reports biometric readiness and whether a
 * token is stored.
 */
package com.fenrevio.app

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Biometric sign-in via Android BiometricPrompt, with the sign-in token kept in
 * encrypted shared preferences.
 */
class FenrevioSecureModule(private val ctx: ReactApplicationContext) : ReactContextBaseJavaModule(ctx) {
  override fun getName() = "FenrevioSecure"

  /**
   * Weak biometrics are accepted; status and prompt use the same value, so reported availability
   * matches what the prompt allows.
   */
  private val authenticators = BiometricManager.Authenticators.BIOMETRIC_WEAK

  /**
   * Opens the vault anew on each call; the master key is created on first use, and opening can
   * throw, so every caller catches.
   */
  private fun vault() = EncryptedSharedPreferences.create(
    "fenrevio_vault",
    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
    ctx,
    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
  )

  @ReactMethod
  fun status(promise: Promise) {
    val s = BiometricManager.from(ctx).canAuthenticate(authenticators)
    val m = Arguments.createMap()
    // hardware is false only for the two hardware codes and enrolled only for none enrolled, so
    // both stay true for any other failure status.
    m.putBoolean("available", s == BiometricManager.BIOMETRIC_SUCCESS)
    m.putBoolean("hardware",
      s != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE && s != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE)
    m.putBoolean("enrolled", s != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
    // A vault that cannot be opened counts as having no token.
    m.putBoolean("hasSecret", try { vault().contains("token") } catch (_: Exception) { false })
    promise.resolve(m)
  }

  /** Stores the sign-in token in the encrypted vault. */
  @ReactMethod
  fun saveSecret(value: String, promise: Promise) {
    try { vault().edit().putString("token", value).apply(); promise.resolve(true) }
    catch (e: Exception) { promise.reject("vault", e.message, e) }
  }

  @ReactMethod
  fun clearSecret(promise: Promise) {
    // clear wipes every key in the vault, and errors are swallowed, so this always resolves true.
    try { vault().edit().clear().apply() } catch (_: Exception) {}
    promise.resolve(true)
  }

  /** Biometric gate that returns the stored token on success. */
  @ReactMethod
  fun unlock(title: String, subtitle: String, cancel: String, promise: Promise) {
    prompt(title, subtitle, cancel, promise) {
      // A vault read failure is reported exactly like a missing token.
      val tok = try { vault().getString("token", null) } catch (_: Exception) { null }
      if (tok == null) promise.reject("empty", "No saved sign-in")
      else promise.resolve(tok)
    }
  }

  /** Biometric gate with no secret retrieval; resolves true on success. */
  @ReactMethod
  fun verify(title: String, subtitle: String, cancel: String, promise: Promise) {
    prompt(title, subtitle, cancel, promise) { promise.resolve(true) }
  }

  private fun prompt(title: String, subtitle: String, cancel: String, promise: Promise, onSuccess: () -> Unit) {
    // BiometricPrompt needs a FragmentActivity to host its dialog; without one the promise is
    // rejected at once.
    val activity = currentActivity as? FragmentActivity
    if (activity == null) { promise.reject("activity", "No activity"); return }
    // Bridge methods are not called on the UI thread, and the prompt must be created and shown
    // there.
    activity.runOnUiThread {
      val callback = object : BiometricPrompt.AuthenticationCallback() {
        // onAuthenticationFailed is not overridden, so an unrecognised attempt leaves the dialog
        // open and the promise pending.
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
          onSuccess()
        }
        override fun onAuthenticationError(code: Int, msg: CharSequence) {
          // Cancels by the user, the cancel button or the system map to cancelled so JavaScript
          // can tell them from lockouts and other errors.
          val user = code == BiometricPrompt.ERROR_USER_CANCELED ||
            code == BiometricPrompt.ERROR_NEGATIVE_BUTTON ||
            code == BiometricPrompt.ERROR_CANCELED
          promise.reject(if (user) "cancelled" else "error", msg.toString())
        }
      }
      val info = BiometricPrompt.PromptInfo.Builder()
        .setTitle(title)
        .setSubtitle(subtitle)
        .setNegativeButtonText(cancel)
        .setAllowedAuthenticators(authenticators)
        .build()
      BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback).authenticate(info)
    }
  }
}
