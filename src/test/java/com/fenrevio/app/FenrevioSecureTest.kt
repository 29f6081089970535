/*
 * Tests the FenrevioSecure module with Robolectric's biometric shadows and the in-memory
 * AndroidKeyStore provider. Status tracks the sensor and the saved secret, unlock returns the
 * token after a successful prompt, and failures reject with codes such as empty, vault, cancelled,
 * error and activity. Helpers idle the main looper so results are read after main-thread work has
 * run.
 */
package com.fenrevio.app

import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Looper
import keystore.AndroidKeyStoreProvider
import java.security.Security
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

@RunWith(RobolectricTestRunner::class)
class FenrevioSecureTest {
  private lateinit var launched: ActivityController<MainActivity>
  private lateinit var secure: FenrevioSecureModule

  @Before
  fun start() {
    // The provider is added only when absent, since an earlier test may already have registered
    // it.
    if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
    launched = launchApp()
    secure = launched.module("FenrevioSecure")
    sensor().setCanAuthenticate(true)
  }

  private fun sensor() = Shadow.extract<ShadowBiometricManager>(launched.get().getSystemService(BiometricManager::class.java))

  private fun call(method: (RecordingPromise) -> Unit) = RecordingPromise().also {
    method(it)
    // Runs queued main-thread work so whatever the module posted there has happened before the
    // promise is read.
    shadowOf(Looper.getMainLooper()).idle()
  }

  /** Shows the prompt, then lets the sensor answer. */
  private fun prompt(method: (RecordingPromise) -> Unit, answer: () -> Unit) = call(method).also {
    answer()
    // Idles again so main-thread work triggered by the answer runs before the promise is read.
    shadowOf(Looper.getMainLooper()).idle()
  }

  private fun unlock(answer: () -> Unit) = prompt({ secure.unlock("Sign in", "Touch the sensor", "Cancel", it) }, answer)

  @Test
  fun statusFollowsTheSensorAndTheVault() {
    assertEquals(mapOf("available" to true, "hardware" to true, "enrolled" to true, "hasSecret" to false),
      call { secure.status(it) }.value)
    call { secure.saveSecret("token-1", it) }
    // Turning authentication off makes available and hardware false but leaves enrolled true, and
    // hasSecret shows the token saved above.
    sensor().setCanAuthenticate(false)
    assertEquals(mapOf("available" to false, "hardware" to false, "enrolled" to true, "hasSecret" to true),
      call { secure.status(it) }.value)
  }

  @Test
  fun unlockResolvesTheSavedTokenUntilItIsCleared() {
    assertEquals(true, call { secure.saveSecret("token-1", it) }.value)
    assertEquals("token-1", unlock { ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully() }.value)
    assertEquals(true, call { secure.clearSecret(it) }.value)
    // With the secret cleared, even a successful prompt rejects with empty.
    assertEquals("empty", unlock { ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully() }.code)
  }

  @Test
  fun saveSecretRejectsVaultWhenTheKeystoreIsMissing() {
    // Without an AndroidKeyStore provider the vault can't be opened, so saveSecret rejects with
    // vault.
    Security.removeProvider("AndroidKeyStore")
    try {
      assertEquals("vault", call { secure.saveSecret("token-1", it) }.code)
    } finally {
      // Re-added in finally so later tests still find the keystore.
      Security.addProvider(AndroidKeyStoreProvider())
    }
  }

  @Test
  fun verifyResolvesTrueOnSuccess() {
    val promise = prompt({ secure.verify("Confirm", "Touch the sensor", "Cancel", it) }) {
      ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    }
    assertEquals(true, promise.value)
  }

  @Test
  fun promptErrorsRejectCancelledForTheUserAndErrorOtherwise() {
    assertEquals("cancelled", unlock {
      ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
    }.code)
    assertEquals("error", unlock {
      ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts")
    }.code)
  }

  @Test
  fun unlockWithoutAnActivityInFrontRejectsActivity() {
    // Pausing clears the context's current activity, leaving unlock no activity to prompt on.
    launched.pause()
    assertEquals("activity", call { secure.unlock("Sign in", "Touch the sensor", "Cancel", it) }.code)
  }
}
