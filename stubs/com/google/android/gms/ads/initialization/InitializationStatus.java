/*
 * Plain stand-in for the Google Mobile Ads SDK, which is not served in a version with this API.
 * It shows no ads: every load answers "no ad" unless a test has called MobileAds.fillForTesting(true).
 */
package com.google.android.gms.ads.initialization;

/**
 * Status handed over when initialisation completes; the stand-in has no adapters to report.
 */
public interface InitializationStatus {
}
