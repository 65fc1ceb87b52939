package application;

import com.dalrivex.VPNApp;

import dagger.android.DispatchingAndroidInjector;

public final class VPNAppMembersInjector {

  private VPNAppMembersInjector() {
  }

  public static void injectAndroidInjector(VPNApp instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}
