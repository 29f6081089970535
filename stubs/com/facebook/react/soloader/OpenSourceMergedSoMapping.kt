/*
 * Stand-in for React Native's mapping of its merged native libraries (its library is not served
 * here): no merged library ships, so each name stands for itself and none has a JNI_OnLoad to call.
 */
package com.facebook.react.soloader

import com.facebook.soloader.ExternalSoMapping

object OpenSourceMergedSoMapping : ExternalSoMapping {
  override fun mapLibName(input: String) = input

  override fun invokeJniOnload(libraryName: String) {}
}
