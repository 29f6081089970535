/*
 * Lets JavaScript check NFC readiness and control the card FenrevioCardService emulates. The two
 * sides share only the FenrevioCardService.PREFS preferences file: setCard writes the payload and
 * active flag, the service records last_tap, and status reads all three back. openSettings sends
 * the user to the system NFC screen.
 */
package com.fenrevio.app

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.provider.Settings

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Reports NFC / HCE status and sets the card served by FenrevioCardService.
 */
class FenrevioNfcModule(private val ctx: ReactApplicationContext) : ReactContextBaseJavaModule(ctx) {
  override fun getName() = "FenrevioNfc"

  @ReactMethod
  fun status(promise: Promise) {
    val adapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(ctx)
    val hce = ctx.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)
    val prefs = ctx.getSharedPreferences(FenrevioCardService.PREFS, Context.MODE_PRIVATE)
    val m = Arguments.createMap()
    // supported needs both an adapter and the host card emulation feature; enabled only says
    // whether the NFC radio is on.
    m.putBoolean("supported", adapter != null && hce)
    m.putBoolean("enabled", adapter != null && adapter.isEnabled)
    m.putBoolean("active", prefs.getBoolean("active", false))
    // Bridge maps have no long type, so the millisecond time goes as a double; 0 means no payload
    // has been served yet.
    m.putDouble("lastTap", prefs.getLong("last_tap", 0L).toDouble())
    promise.resolve(m)
  }

  @ReactMethod
  fun setCard(payload: String, active: Boolean, promise: Promise) {
    // The write uses apply, so resolving true does not wait for it to reach disk.
    FenrevioCardService.setCard(ctx, payload, active)
    promise.resolve(true)
  }

  @ReactMethod
  fun openSettings() {
    val i = Intent(Settings.ACTION_NFC_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // If no activity handles the NFC settings action, the wireless settings screen opens instead;
    // a failure there is not caught.
    try { ctx.startActivity(i) } catch (e: Exception) {
      ctx.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
  }
}
