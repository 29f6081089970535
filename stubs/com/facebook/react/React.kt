/*
 * Stand-in for React Native's host types (its Android library is not served here, and its runtime
 * is native code that can't load on the JVM): only the members this project calls, and the host's
 * part that lets the project's code run. No JS runs: starting the app creates the React context and
 * the native modules of every package, and the resumed activity becomes their current activity.
 */
package com.facebook.react

import android.app.Activity
import android.app.Application
import android.content.Context

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

interface ReactPackage {
  fun createNativeModules(context: ReactApplicationContext): List<NativeModule>
  fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>>
}

interface ReactApplication {
  val reactNativeHost: ReactNativeHost
  val reactHost: ReactHost
}

abstract class ReactNativeHost protected constructor(application: Application) {
  abstract fun getPackages(): List<ReactPackage>
  abstract fun getJSMainModuleName(): String
  abstract fun getUseDeveloperSupport(): Boolean
}

/** The autolinked packages: none here. */
class PackageList(reactNativeHost: ReactNativeHost) {
  /**
   * This list is empty, whereas React Native's generated list always begins with its core
   * MainReactPackage.
   */
  val packages = ArrayList<ReactPackage>()
}

class ReactHost(internal val context: Context, private val reactNativeHost: ReactNativeHost) {
  var currentReactContext: ReactApplicationContext? = null
    private set

  /** Creates the React context and its native modules, once. */
  fun start() {
    // Here start runs synchronously and returns nothing, whereas React Native's start returns a
    // task and finishes in the background.
    if (currentReactContext != null) return
    val reactContext = ReactApplicationContext(context)
    reactContext.nativeModules = reactNativeHost.getPackages().flatMap { it.createNativeModules(reactContext) }
    currentReactContext = reactContext
  }

  fun onHostResume(activity: Activity) {
    currentReactContext?.currentActivity = activity
  }

  fun onHostPause(activity: Activity) {
    currentReactContext?.takeIf { it.currentActivity === activity }?.currentActivity = null
  }
}

open class ReactActivityDelegate(private val activity: ReactActivity, val mainComponentName: String) {
  private val reactHost get() = (activity.application as ReactApplication).reactHost

  /** Loads the app: the host starts, as for the surface of mainComponentName. */
  fun onCreate() = reactHost.start()
  fun onResume() = reactHost.onHostResume(activity)
  fun onPause() = reactHost.onHostPause(activity)
}
