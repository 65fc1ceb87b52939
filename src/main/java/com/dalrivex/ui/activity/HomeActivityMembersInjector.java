/*
 * Writes the given view-model factory into a HomeActivity's field, through a static helper in a
 * class that is never instantiated.
 */
package com.dalrivex.ui.activity;

import app.viewmodel.ViewModelFactory;

public final class HomeActivityMembersInjector {

  private HomeActivityMembersInjector() {
  }

  public static void injectViewModelFactory(HomeActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
