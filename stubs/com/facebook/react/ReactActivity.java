/*
 * Stand-in for React Native's ReactActivity (its library is not served here): a FragmentActivity,
 * as the real one is through AppCompat, that hands its lifecycle to its delegate.
 */
package com.facebook.react;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Unlike React Native's ReactActivity, onDestroy and key events never reach the delegate here.
 */
public abstract class ReactActivity extends FragmentActivity {
  private final ReactActivityDelegate delegate = createReactActivityDelegate();

  protected abstract String getMainComponentName();

  protected abstract ReactActivityDelegate createReactActivityDelegate();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    delegate.onCreate();
  }

  @Override
  protected void onResume() {
    super.onResume();
    delegate.onResume();
  }

  @Override
  protected void onPause() {
    delegate.onPause();
    super.onPause();
  }
}
