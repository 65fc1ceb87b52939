/*
 * Writes the given view-model factory into a ServiceSelectionActivity's field, through a static
 * helper in a class that is never instantiated.
 */
package com.dalrivex.ui.activity;

import app.viewmodel.ViewModelFactory;

public final class ServiceSelectionActivityMembersInjector {

  private ServiceSelectionActivityMembersInjector() {
  }

  public static void injectViewModelFactory(ServiceSelectionActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
