/*
 * Tests the FenrevioNfc module and the FenrevioCardService that serves the card it sets: SELECT
 * answers, error status words, support checks that need both NFC hardware and host card emulation,
 * the settings fallback, and the AID registered in the manifest.
 */
package com.fenrevio.app

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.nfc.NfcAdapter
import android.nfc.cardemulation.HostApduService
import android.provider.Settings
import com.fenrevio.app.FenrevioCardService.Companion.hex
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import org.xmlpull.v1.XmlPullParser

@RunWith(RobolectricTestRunner::class)
class FenrevioNfcTest {
  /**
   * An ISO 7816 SELECT by name (00 A4 04 00), then a one-byte length of 08, then the eight-byte
   * AID that the manifest test expects.
   */
  private val select = hex("00A4040008F044594146413101")
  private lateinit var app: Application
  private lateinit var nfc: FenrevioNfcModule

  @Before
  fun start() {
    val launched = launchApp()
    app = launched.get().application
    nfc = launched.module("FenrevioNfc")
  }

  /** A reader's command, as Android hands it to the card service. */
  private fun tap(apdu: ByteArray) =
    Robolectric.setupService(FenrevioCardService::class.java).processCommandApdu(apdu, null)

  private fun status() = RecordingPromise().also { nfc.status(it) }.value as Map<*, *>

  @Test
  fun selectServesTheActiveCardAndRecordsTheTap() {
    assertEquals(true, RecordingPromise().also { nfc.setCard("card-7", true, it) }.value)
    // The reply is the card id's bytes followed by 9000, the ISO 7816 success status.
    assertArrayEquals("card-7".toByteArray() + hex("9000"), tap(select))
    assertEquals(true, status()["active"])
    // lastTap is read as a Double, as putDouble stores it, and it is above 0 once a SELECT has
    // been served.
    assertTrue(status()["lastTap"] as Double > 0)
  }

  @Test
  fun noCardIsServedWhileInactiveOrEmptyAndOtherCommandsAreUnknown() {
    // With no card set yet, SELECT gets 6A82, the ISO 7816 not-found status.
    assertArrayEquals(hex("6A82"), tap(select))
    nfc.setCard("card-7", false, RecordingPromise())
    assertArrayEquals(hex("6A82"), tap(select))
    nfc.setCard("", true, RecordingPromise())
    assertArrayEquals(hex("6A82"), tap(select))
    assertEquals(0.0, status()["lastTap"])
    // This READ BINARY is not a SELECT, so it gets 6D00, the instruction-not-supported status.
    assertArrayEquals(hex("6D00"), tap(hex("00B0000000")))
  }

  @Test
  fun statusNeedsBothAnAdapterAndHce() {
    val pm = shadowOf(app.packageManager)
    pm.setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true)
    shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
    assertEquals(true, status()["supported"])
    assertEquals(true, status()["enabled"])
    pm.setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, false)
    assertEquals(false, status()["supported"])
    pm.setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true)
    // Without NFC hardware both fields fall to false, even with HCE still declared.
    ShadowNfcAdapter.setNfcHardwareExists(false)
    assertEquals(false, status()["supported"])
    assertEquals(false, status()["enabled"])
  }

  @Test
  fun openSettingsFallsBackToWirelessSettings() {
    // Robolectric records the intent as started even though nothing resolves it, since it doesn't
    // check activities yet.
    nfc.openSettings()
    assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(app).nextStartedActivity.action)
    // From here an unresolvable intent fails to start, so openSettings has to use the wireless
    // action made resolvable below.
    shadowOf(app).checkActivities(true)
    val wireless = Intent(Settings.ACTION_WIRELESS_SETTINGS)
    shadowOf(app.packageManager).addResolveInfoForIntent(wireless, ResolveInfo().apply {
      activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "WirelessSettings" }
    })
    nfc.openSettings()
    assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).nextStartedActivity.action)
  }

  @Test
  fun manifestDeclaresTheCardServiceWithItsAid() {
    val intent = Intent(HostApduService.SERVICE_INTERFACE).setPackage(app.packageName)
    // GET_META_DATA lets loadXmlMetaData find the metadata, and single fails unless exactly one
    // service in the package answers HCE.
    val service = app.packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA).single().serviceInfo
    assertEquals(FenrevioCardService::class.java.name, service.name)
    assertEquals(android.Manifest.permission.BIND_NFC_SERVICE, service.permission)
    val xml = service.loadXmlMetaData(app.packageManager, HostApduService.SERVICE_META_DATA)
    val aids = mutableListOf<String>()
    // Walks the whole metadata XML, collecting the android:name of every aid-filter element.
    while (xml.next() != XmlPullParser.END_DOCUMENT) {
      if (xml.eventType == XmlPullParser.START_TAG && xml.name == "aid-filter") {
        aids += xml.getAttributeValue("http://schemas.android.com/apk/res/android", "name")
      }
    }
    assertEquals(listOf("F044594146413101"), aids)
  }
}
