/* Stand-in for React Native's ViewManager (its library is not served here): the app has none. */
package com.facebook.react.uimanager

abstract class ViewManager<T, C>
