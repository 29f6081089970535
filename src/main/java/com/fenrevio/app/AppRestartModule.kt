/*
 * Exposes AppRestart to JavaScript. restart relaunches the launch activity in a fresh task and
 * ends the process. restartWithDirection first writes both RTL flags to the preferences React
 * Native's I18nUtil reads, then restarts.
 */
package com.fenrevio.app

import android.content.Context
import android.content.Intent

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Relaunches the app. restartWithDirection stores the RTL setting first so the
 * new layout direction applies on the next start.
 */
class AppRestartModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
  override fun getName() = "AppRestart"

  @ReactMethod
  fun restartWithDirection(rtl: Boolean) {
    // commit writes synchronously, because the exit in restart could end the process before an
    // asynchronous apply reaches disk.
    context.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", Context.MODE_PRIVATE)
      .edit()
      .putBoolean("RCTI18nUtil_allowRTL", rtl)
      .putBoolean("RCTI18nUtil_forceRTL", rtl)
      .commit()
    restart()
  }

  @ReactMethod
  fun restart() {
    // With no launch intent for the package, nothing starts and the process keeps running.
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    context.startActivity(intent)
    Runtime.getRuntime().exit(0)
  }
}
