/*
 * Writes the given view-model factory into a SettingsActivity's field, through a static helper in
 * a class that is never instantiated.
 */
package com.dalrivex.ui.activity;

import app.viewmodel.ViewModelFactory;

public final class SettingsActivityMembersInjector {

  private SettingsActivityMembersInjector() {
  }

  public static void injectViewModelFactory(SettingsActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
