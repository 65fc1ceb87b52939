/*
 * Writes the given view-model factory into a VpnServerListActivity's field, through a static
 * helper in a class that is never instantiated.
 */
package com.dalrivex.ui.activity;

import app.viewmodel.ViewModelFactory;

public final class VpnServerListActivityMembersInjector {

  private VpnServerListActivityMembersInjector() {
  }

  public static void injectViewModelFactory(VpnServerListActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
