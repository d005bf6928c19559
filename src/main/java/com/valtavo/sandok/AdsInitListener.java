/*
 * Receives the callback fired when Mobile Ads initialization completes and ignores the reported
 * status; MyApplication passes an instance to MobileAds.initialize.
 */
package com.valtavo.sandok;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {

  @Override
  public final void onInitializationComplete(final InitializationStatus initializationStatus) {}
}
