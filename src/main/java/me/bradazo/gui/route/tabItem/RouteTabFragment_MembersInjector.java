/*
 * Dagger member injector that fills a RouteTabFragment's fields: injectMembers first sets the base
 * fragment's AppSettings, then the presenter, fetching each from its Provider on every call.
 */
package me.bradazo.gui.route.tabItem;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.bradazo.base.fragment.BaseFragment_MembersInjector;
import me.bradazo.tools.AppSettings;

public final class RouteTabFragment_MembersInjector implements MembersInjector<RouteTabFragment> {
  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<RouteTabPresenter> presenterProvider;

  public RouteTabFragment_MembersInjector(Provider<AppSettings> appSettingsProvider,
      Provider<RouteTabPresenter> presenterProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RouteTabFragment> create(
      Provider<AppSettings> appSettingsProvider, Provider<RouteTabPresenter> presenterProvider) {
    return new RouteTabFragment_MembersInjector(appSettingsProvider, presenterProvider);
  }

  @Override
  public void injectMembers(RouteTabFragment instance) {
    BaseFragment_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    // Writes the protected field directly, which works because this class is in the same package
    // as the fragment.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RouteTabFragment instance, RouteTabPresenter presenter) {
    instance.presenter = presenter;
  }
}
