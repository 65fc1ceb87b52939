/*
 * Writes a given ViewModelFactory straight into an OrderActivity's field; nothing else is done.
 */
package com.dalrivex.ui.activity;

import app.viewmodel.ViewModelFactory;

public final class OrderActivityMembersInjector {

  private OrderActivityMembersInjector() {
  }

  public static void injectViewModelFactory(OrderActivity instance, ViewModelFactory viewModelFactory) {
    // A direct write, so OrderActivity's viewModelFactory field cannot be private.
    instance.viewModelFactory = viewModelFactory;
  }
}
