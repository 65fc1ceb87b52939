/*
 * Writes the given view-model factory into a LaunchActivity's field, through a static helper in a
 * class that is never instantiated.
 */
package com.dalrivex.ui.activity;

import app.viewmodel.ViewModelFactory;

public final class LaunchActivityMembersInjector {

  private LaunchActivityMembersInjector() {
  }

  public static void injectViewModelFactory(LaunchActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
