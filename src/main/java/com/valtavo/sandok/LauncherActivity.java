/*
 * Launch screen activity: inflates the launcher layout, then starts a SplashTimer built with this
 * activity and a value of 2,000 milliseconds.
 */
package com.valtavo.sandok;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.SplashTimer;

public class LauncherActivity extends AppCompatActivity {

   public static final int DEFAULT_VALUE=0;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_launcher);
    new SplashTimer(this, 2_000L).start();
  }
}
