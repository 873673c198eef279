/*
 * Fills RouteFragment's injected fields on each injectMembers call. It sets appSettings through
 * BaseFragment_MembersInjector first, then the presenter, each taken from its Provider at that
 * moment.
 */
package me.bradazo.gui.route;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.bradazo.base.fragment.BaseFragment_MembersInjector;
import me.bradazo.tools.AppSettings;

public final class RouteFragment_MembersInjector implements MembersInjector<RouteFragment> {
  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<RoutePresenter> presenterProvider;

  public RouteFragment_MembersInjector(Provider<AppSettings> appSettingsProvider,
      Provider<RoutePresenter> presenterProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RouteFragment> create(Provider<AppSettings> appSettingsProvider,
      Provider<RoutePresenter> presenterProvider) {
    return new RouteFragment_MembersInjector(appSettingsProvider, presenterProvider);
  }

  @Override
  public void injectMembers(RouteFragment instance) {
    // Each call takes new values from the providers, so whether the fragment shares a presenter
    // depends on that provider's scope.
    BaseFragment_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static so other injectors can set the field alone; it works only because the field is not
   * private.
   */
  public static void injectPresenter(RouteFragment instance, RoutePresenter presenter) {
    instance.presenter = presenter;
  }
}
