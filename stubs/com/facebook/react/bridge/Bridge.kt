/*
 * Stand-in for React Native's bridge (its Android library is not served here, and its runtime is
 * native code that can't load on the JVM): only the members this project calls. A module's methods
 * are called straight on the module that ReactApplicationContext.getNativeModule finds by its name,
 * as JS finds NativeModules.<name>.
 */
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

interface NativeModule {
  fun getName(): String
}

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ReactMethod

interface Promise {
  fun resolve(value: Any?)
  fun reject(code: String, message: String?)
  fun reject(code: String, message: String?, throwable: Throwable?)
}

/** The map that JS receives as an object. */
class WritableMap : HashMap<String, Any?>() {
  fun putBoolean(key: String, value: Boolean) { put(key, value) }
  fun putDouble(key: String, value: Double) { put(key, value) }
}

object Arguments {
  @JvmStatic
  fun createMap() = WritableMap()
}

/** The app's React context: holds the native modules and the activity in front. */
class ReactApplicationContext(base: Context) : ContextWrapper(base) {
  var currentActivity: Activity? = null
    internal set
  internal var nativeModules: List<NativeModule> = emptyList()

  fun getNativeModule(moduleName: String): NativeModule? = nativeModules.find { it.getName() == moduleName }
}

abstract class ReactContextBaseJavaModule(protected val reactApplicationContext: ReactApplicationContext) : NativeModule {
  protected val currentActivity: Activity?
    get() = reactApplicationContext.currentActivity
}
