/*
 * Sets up process-wide services at startup, applies the stored night-mode choice, and shows an
 * app-open ad whenever the process returns to the foreground. onCreate fills the ServiceLocator
 * and AppDependencies singletons if they are empty, initializes Mobile Ads, registers itself for
 * activity and process lifecycle events, and creates the one AppOpenAdHolder. onActivityStarted
 * records the latest started activity, and onMoveToForeground either loads an ad into the holder
 * or shows the cached one on that activity. The holder's flags are the shared state: loadingAd
 * stops overlapping loads, showingAd stops a second show, and the content callback resets them and
 * preloads the next ad.
 */
package com.valtavo.sandok;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import unnamed.AppDependencies;
import unnamed.AppSettings;
import unnamed.ServiceLocator;

public class MyApplication extends Application
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

  /**
   * Declares no methods; AdShowCompleteHandler is its only implementation here.
   */
  public interface AppStateListener {
  }

  /**
   * Told when an app-open ad has finished showing (dismissed or failed to show). Nothing waits
   * on it, so it does nothing.
   */
  public static final class AdShowCompleteHandler implements AppStateListener {

    public final void onShowAdComplete() {}
  }

  /**
   * Content callback of a shown app-open ad: once it is dismissed or fails to show, the holder
   * drops it, clears showingAd, starts loading the next one and tells the listener.
   */
  public static final class AppOpenAdContentCallback extends FullScreenContentCallback {

    public final AppOpenAdHolder holder;
    public final AdShowCompleteHandler listener;
    public final Activity activity;

    public AppOpenAdContentCallback(final AppOpenAdHolder holder,
                                    final AdShowCompleteHandler listener,
                                    final Activity activity) {
      this.holder = holder;
      this.listener = listener;
      this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
      finished();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(final AdError error) {
      finished();
    }

    /**
     * The ad and showingAd must be cleared before loadAd, because loadAd returns at once while
     * isAdAvailable() is true; with the old ad still held, the next ad would not be requested.
     */
    private void finished() {
      holder.ad = null;
      holder.showingAd = false;
      // The activity that showed the ad is reused as the context for the next load.
      holder.loadAd(activity);
      listener.onShowAdComplete();
    }
  }

  /**
   * Caches at most one app-open ad with its load timestamp. Its public fields are read and written
   * directly by MyApplication and by the content callback.
   */
  public static final class AppOpenAdHolder {

    public AppOpenAd ad = null;
    public boolean loadingAd = false;
    public boolean showingAd = false;
    public long loadTime = 0L;

    /**
     * Example: an ad loaded at 1,000,000 ms is usable until 14,400,999 ms; at 15,400,000 ms the
     * difference equals 14,400,000, the comparison fails, and the ad counts as unavailable.
     */
    public final boolean isAdAvailable() {
      // A loaded ad is only used for four hours.
      return ad != null
              && (new Date().getTime() - loadTime < 14400000L);
    }

    /**
     * Starts at most one request at a time and none while a fresh ad is cached, so repeated
     * foreground events do not stack loads.
     */
    public final void loadAd(final Context applicationContext) {
      if (loadingAd || isAdAvailable()) {
        return;
      }

      // Set before the request so calls that arrive before a load callback are rejected.
      loadingAd = true;
      AppOpenAd.load(
              applicationContext,
              "ca-app-pub-0000000000000000/0000000000",
              new AdRequest.Builder().build(),
              AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
              new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(final AppOpenAd ad) {
                  // The outer field has to be named explicitly here, because the parameter ad
                  // hides it.
                  AppOpenAdHolder.this.ad = ad;
                  loadingAd = false;
                  // The four-hour window checked by isAdAvailable starts when loading completes,
                  // not when it was requested.
                  loadTime = new Date().getTime();
                }

                @Override
                public void onAdFailedToLoad(final LoadAdError error) {
                  // Only the flag is cleared; ad stays null, so the next foreground event tries
                  // again.
                  loadingAd = false;
                }
              });
    }
  }

  /**
   * Null until onCreate runs; onActivityStarted and onMoveToForeground dereference it.
   */
  public AppOpenAdHolder adHolder;

  public Activity currentActivity;

  @Override
  public final void attachBaseContext(final Context base) {
    super.attachBaseContext(base);
  }

  @Override
  public final void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {}

  @Override
  public final void onActivityStarted(final Activity activity) {
    // While an ad is on screen, activities that start do not replace the activity the ad was shown
    // on.
    if (!adHolder.showingAd) {
      currentActivity = activity;
    }
  }

  @Override
  public final void onActivityResumed(final Activity activity) {}

  @Override
  public final void onActivityStopped(final Activity activity) {}

  @Override
  public final void onActivityPaused(final Activity activity) {}

  @Override
  public final void onActivityDestroyed(final Activity activity) {}

  @Override
  public final void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {}

  @Override
  public final void onCreate() {
    super.onCreate();

    // Each singleton is created only if none exists yet, so an existing instance is kept.
    if (ServiceLocator.instance == null) {
      ServiceLocator.instance = new ServiceLocator(this);
    }
    if (AppDependencies.instance == null) {
      AppDependencies.instance = new AppDependencies();
    }
    MobileAds.initialize(this);
    registerActivityLifecycleCallbacks(this);
    MobileAds.initialize(this, new AdsInitListener());
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    // Created before onCreate returns, so it exists before any activity start or foreground event
    // reads it.
    adHolder = new AppOpenAdHolder();

    // Any stored value other than "on", including a missing key (default "off"), selects night
    // mode off.
    final String mode = new AppSettings(this).preferences.getString("modeNight", "off");
    // 2 turns night mode on, 1 turns it off.
    final int nightMode = mode.equals("on")
            ? AppCompatDelegate.MODE_NIGHT_YES
            : AppCompatDelegate.MODE_NIGHT_NO;
    // Store the default night mode and re-apply it to every live delegate.
    AppCompatDelegate.setDefaultNightMode(nightMode);
  }

  /**
   * ProcessLifecycleOwner sends ON_START when the app's first activity starts, at launch or after
   * every activity was stopped.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onMoveToForeground() {
    final AppOpenAdHolder holder = adHolder;
    final Activity activity = currentActivity;
    final AdShowCompleteHandler listener = new AdShowCompleteHandler();
    // Nothing happens while an ad is already showing.
    if (!holder.showingAd) {
      if (!holder.isAdAvailable()) {
        // No fresh ad is cached, so a load starts; the show only happens on a later foreground
        // event.
        holder.loadAd(activity);
      } else {
        // The callback is attached before show so that a dismissal or failure to show reaches
        // finished().
        holder.ad.setFullScreenContentCallback(new AppOpenAdContentCallback(holder, listener, activity));
        // Set before show so that activities started during the ad leave currentActivity
        // unchanged.
        holder.showingAd = true;
        holder.ad.show(activity);
      }
    }
  }

  @Override
  public final void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }
}
