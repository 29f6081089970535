/** The app is created on first use, so a test can put SoLoader in test mode before MainApplication.onCreate. */
@LazyApplication(LazyLoad.ON)
package com.fenrevio.app;

import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
