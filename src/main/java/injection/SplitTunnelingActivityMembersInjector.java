/*
 * Writes the given view-model factory into a SplitTunnelingActivity's field from another package,
 * through a static helper in a class that is never instantiated.
 */
package injection;

import app.viewmodel.ViewModelFactory;

import com.dalrivex.ui.activity.SplitTunnelingActivity;

public final class SplitTunnelingActivityMembersInjector {

  private SplitTunnelingActivityMembersInjector() {
  }

  public static void injectViewModelFactory(SplitTunnelingActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
