/*
 * Stand-in for React Native's defaults (its Android library is not served here, and its runtime is
 * native code that can't load on the JVM): only the members this project calls.
 */
package com.facebook.react.defaults

import android.app.Application
import android.content.Context

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.soloader.SoLoader

abstract class DefaultReactNativeHost protected constructor(application: Application) : ReactNativeHost(application) {
  protected open val isNewArchEnabled: Boolean = false
  protected open val isHermesEnabled: Boolean? = null
}

object DefaultReactHost {
  private var reactHost: ReactHost? = null

  /** One host per app: made on the app's first call, then kept. */
  @JvmStatic
  fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
    reactHost?.takeIf { it.context === context } ?: ReactHost(context, reactNativeHost).also { reactHost = it }
}

/**
 * fabricEnabled is ignored here, unlike in React Native's delegate.
 */
open class DefaultReactActivityDelegate(activity: ReactActivity, mainComponentName: String, fabricEnabled: Boolean) :
  ReactActivityDelegate(activity, mainComponentName)

object DefaultNewArchitectureEntryPoint {
  var fabricEnabled: Boolean = false
    private set

  /** Marks the new architecture loaded and loads its library, so SoLoader must be initialised first. */
  @JvmStatic
  fun load() {
    fabricEnabled = true
    SoLoader.loadLibrary("react_newarchdefaults")
  }
}
