package com.fenrevio.app

import android.content.Context
import android.nfc.cardemulation.HostApduService
import android.os.Bundle

/**
 * Host card emulation service: answers a SELECT of the app's AID with the
 * stored payload while the card is active.
 */
class FenrevioCardService : HostApduService() {

  override fun processCommandApdu(apdu: ByteArray, extras: Bundle?): ByteArray {
    // A prefix match, so a SELECT carrying extra trailing bytes still matches.
    if (!startsWith(apdu, SELECT_AID)) return UNKNOWN
    val prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    val payload = prefs.getString("payload", null)
    // Answers NOT_FOUND while inactive or when no payload is stored.
    if (!prefs.getBoolean("active", false) || payload.isNullOrEmpty()) return NOT_FOUND
    // Recorded only when the payload is actually served. FenrevioNfcModule.status reports it as
    // lastTap.
    prefs.edit().putLong("last_tap", System.currentTimeMillis()).apply()
    // The reply is the UTF-8 payload followed by OK.
    return payload.toByteArray(Charsets.UTF_8) + OK
  }

  override fun onDeactivated(reason: Int) {}

  private fun startsWith(data: ByteArray, prefix: ByteArray): Boolean {
    if (data.size < prefix.size) return false
    for (i in prefix.indices) if (data[i] != prefix[i]) return false
    return true
  }

  companion object {
    const val PREFS = "fenrevio_nfc_card"

    // SELECT by AID 0xF044594146413101 ("FENREVIO1").
    private val SELECT_AID = hex("00A4040008F044594146413101")
    private val OK = hex("9000")
    private val NOT_FOUND = hex("6A82")
    private val UNKNOWN = hex("6D00")

    /**
     * Two hex digits per byte. An odd-length string drops its last digit, and a non-hex digit
     * throws NumberFormatException.
     */
    fun hex(s: String): ByteArray {
      val out = ByteArray(s.length / 2)
      var i = 0
      while (i < out.size) {
        out[i] = s.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        i++
      }
      return out
    }

    /**
     * A null payload removes the stored payload, which makes the service answer NOT_FOUND.
     */
    fun setCard(ctx: Context, payload: String?, active: Boolean) {
      ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        .edit().putString("payload", payload).putBoolean("active", active).apply()
    }
  }
}
