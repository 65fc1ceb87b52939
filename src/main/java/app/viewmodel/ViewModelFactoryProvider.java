/*
 * Supplies a new ViewModelFactory on each get, built from the map of view model classes to their
 * creators that the map provider returns at that time.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.inject.scope.ScopedFactory;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryProvider implements ScopedFactory<ViewModelFactory> {
  /**
   * The map itself comes from a provider, so its contents are read on each get rather than fixed
   * at construction.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public ViewModelFactoryProvider(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  public static ViewModelFactoryProvider create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new ViewModelFactoryProvider(creatorsProvider);
  }

  public static ViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    return new ViewModelFactory(creators);
  }

  @Override
  public ViewModelFactory get() {
    return newInstance(creatorsProvider.get());
  }
}
