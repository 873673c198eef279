/*
 * Dagger members injector that fills a MapFragment's injected fields. injectMembers sets the base
 * fragment's AppSettings first, then the presenter, taking each value from its Provider.
 */
package me.bradazo.gui.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.bradazo.base.fragment.BaseFragment_MembersInjector;
import me.bradazo.tools.AppSettings;

@SuppressWarnings("QualifierOrScopeAnnotationOnInjectionPoint")
public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<MapPresenter> presenterProvider;

  public MapFragment_MembersInjector(Provider<AppSettings> appSettingsProvider,
      Provider<MapPresenter> presenterProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MapFragment> create(Provider<AppSettings> appSettingsProvider,
      Provider<MapPresenter> presenterProvider) {
    return new MapFragment_MembersInjector(appSettingsProvider, presenterProvider);
  }

  @Override
  public void injectMembers(MapFragment instance) {
    // The inherited field is delegated to the base fragment's injector, so this class only handles
    // MapFragment's own presenter field.
    BaseFragment_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the public presenter field directly, which is why that field cannot be private.
   */
  public static void injectPresenter(MapFragment instance, MapPresenter presenter) {
    instance.presenter = presenter;
  }
}
