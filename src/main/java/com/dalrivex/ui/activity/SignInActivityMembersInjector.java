/*
 * Writes the given view-model factory into a SignInActivity's field, through a static helper in a
 * class that is never instantiated.
 */
package com.dalrivex.ui.activity;

import app.viewmodel.ViewModelFactory;

public final class SignInActivityMembersInjector {

  private SignInActivityMembersInjector() {
  }

  public static void injectViewModelFactory(SignInActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
