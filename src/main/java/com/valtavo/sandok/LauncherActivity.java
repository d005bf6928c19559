package com.valtavo.sandok;

import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.SplashTimer;

public class LauncherActivity extends BaseActivity {

   public static final int DEFAULT_VALUE=0;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      setContentView((int)R.layout.activity_launcher);
    new SplashTimer(this, 2_000L).start();
  }
}
