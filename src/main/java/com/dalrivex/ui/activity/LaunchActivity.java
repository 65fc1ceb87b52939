/*
 * Routes the app's start. It builds the connection view model from the injected factory, opens the
 * home or sign-in screen according to the stored state, then closes itself.
 */
package com.dalrivex.ui.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.ConnectionViewModel;
import app.viewmodel.ViewModelFactory;

import dagger.android.AndroidInjection;

/**
 * The launcher: opens the home screen when a VPN or DNS config is stored, else the sign-in
 * screen.
 */
public class LaunchActivity extends BaseActivity {

    ViewModelFactory viewModelFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection fills viewModelFactory, which the ViewModelProvider below needs, so it has to
        // run first.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setToolbarMode(ToolbarMode.NONE);

        ConnectionViewModel viewModel =
                new ViewModelProvider(this, viewModelFactory).get(ConnectionViewModel.class);
        if (viewModel.hasServiceDetails() || viewModel.hasActiveConfig()) {
            startActivity(HomeActivity.createIntent(this));
        } else {
            startActivity(SignInActivity.createIntent(this));
        }
        // Finishing removes this screen, so Back from the opened screen does not come back here.
        finish();
    }
}
