/*
 * Checks what launching sets up: the React host with three native modules found by their JS names,
 * the activity current until it is paused, and the new architecture loaded.
 */
package com.fenrevio.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
  @Test
  fun launchStartsTheHostWithTheThreeModulesAndTheActivityInFront() {
    val launched = launchApp()
    val app = launched.get().application as MainApplication
    val context = app.reactHost.currentReactContext!!
    for (name in listOf("AppRestart", "FenrevioSecure", "FenrevioNfc")) {
      assertEquals(name, context.getNativeModule(name)!!.getName())
    }
    assertSame(launched.get(), context.currentActivity)
    // Two reads of reactHost give one instance, so the getter doesn't build a new host each time.
    assertSame(app.reactHost, app.reactHost)
    assertTrue(com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled)

    launched.pause()
    assertNull(context.currentActivity)
  }
}
