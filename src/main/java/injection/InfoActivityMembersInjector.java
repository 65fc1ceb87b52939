/*
 * Writes the given view-model factory into an InfoActivity's field from another package, through a
 * static helper in a class that is never instantiated.
 */
package injection;

import app.viewmodel.ViewModelFactory;

import com.dalrivex.ui.activity.InfoActivity;

public final class InfoActivityMembersInjector {

  private InfoActivityMembersInjector() {
  }

  public static void injectViewModelFactory(InfoActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
