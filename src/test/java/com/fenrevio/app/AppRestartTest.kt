/*
 * Tests the AppRestart module. restartWithDirection stores React Native's RTL flags, relaunches
 * MainActivity in a fresh task and exits with status 0, while restart returns without exiting when
 * no launch activity resolves. A security manager traps Runtime.exit so the test JVM survives.
 */
package com.fenrevio.app

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import java.security.Permission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppRestartTest {
  /**
   * Thrown from checkExit to unwind the exit call, carrying its status back.
   */
  private class Exited(val status: Int) : SecurityException()

  /** Runs the call with Runtime.exit trapped, so the test JVM lives on: the status it exited with, or null. */
  @Suppress("DEPRECATION", "removal")
  private fun exitStatus(call: () -> Unit): Int? {
    val previous = System.getSecurityManager()
    System.setSecurityManager(object : SecurityManager() {
      // Every other permission check passes, so only exit is blocked.
      override fun checkPermission(perm: Permission) {}
      override fun checkExit(status: Int) = throw Exited(status)
    })
    /**
     * finally puts the previous manager back even if the call throws something else.
     */
    return try { call(); null } catch (e: Exited) { e.status } finally { System.setSecurityManager(previous) }
  }

  @Test
  fun restartWithDirectionCommitsRtlThenRelaunchesInANewTaskAndExits() {
    val launched = launchApp()
    val app = launched.get().application
    val restart: AppRestartModule = launched.module("AppRestart")
    assertEquals(0, exitStatus { restart.restartWithDirection(true) })

    // These are the preferences file and keys that React Native's I18nUtil reads its RTL settings
    // from.
    val prefs = app.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", Context.MODE_PRIVATE)
    assertTrue(prefs.getBoolean("RCTI18nUtil_allowRTL", false))
    assertTrue(prefs.getBoolean("RCTI18nUtil_forceRTL", false))
    val relaunch = shadowOf(app).nextStartedActivity
    assertEquals(MainActivity::class.java.name, relaunch.component!!.className)
    val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    // Masking keeps just these two bits, so other flags on the intent don't break the check.
    assertEquals(flags, relaunch.flags and flags)
  }

  @Test
  fun restartWithoutALaunchActivityReturns() {
    val launched = launchApp()
    val app = launched.get().application
    shadowOf(app.packageManager).removeActivity(ComponentName(app, MainActivity::class.java))
    assertNull(exitStatus { launched.module<AppRestartModule>("AppRestart").restart() })
    assertNull(shadowOf(app).nextStartedActivity)
  }
}
