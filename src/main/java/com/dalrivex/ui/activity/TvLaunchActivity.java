/*
 * Forwards straight to LaunchActivity and finishes itself, then turns analytics tracking on.
 */
package com.dalrivex.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import analytics.AnalyticsTracker;

public class TvLaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, LaunchActivity.class);
        startActivity(intent);
        finish();
        AnalyticsTracker.getInstance().setEnabled(Boolean.TRUE);
    }
}
