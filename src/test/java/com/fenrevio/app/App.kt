/*
 * Test helpers that launch the app under Robolectric, fetch a native module from the running React
 * context by name, and record how a module call settles so tests can assert on the result or the
 * code.
 */
package com.fenrevio.app

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.soloader.SoLoader
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** Android launches MainActivity, creating MainApplication first; SoLoader runs in its test mode on the JVM. */
fun launchApp(): ActivityController<MainActivity> {
  // This must come before setup, which creates MainApplication on first use.
  SoLoader.setInTestMode()
  return Robolectric.buildActivity(MainActivity::class.java).setup()
}

/** The module the app's React host holds under the name JS calls it by. */
@Suppress("UNCHECKED_CAST")
fun <T : NativeModule> ActivityController<MainActivity>.module(name: String): T =
  (get().application as MainApplication).reactHost.currentReactContext!!.getNativeModule(name) as T

/** Records how a call settles, as JS sees it. */
class RecordingPromise : Promise {
  var value: Any? = null
  var code: String? = null

  override fun resolve(value: Any?) { this.value = value }
  /**
   * The message and throwable are dropped, so tests check the code alone.
   */
  override fun reject(code: String, message: String?) { this.code = code }
  override fun reject(code: String, message: String?, throwable: Throwable?) { this.code = code }
}
