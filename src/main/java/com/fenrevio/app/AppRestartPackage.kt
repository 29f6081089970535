/*
 * Registers the AppRestart, FenrevioSecure and FenrevioNfc native modules with React Native and
 * supplies no view managers; MainApplication adds it to the package list.
 */
package com.fenrevio.app

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class AppRestartPackage : ReactPackage {
  override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> =
    listOf(AppRestartModule(context), FenrevioSecureModule(context), FenrevioNfcModule(context))
  override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
