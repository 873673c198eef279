/*
 * Builds RoutePresenter instances for injection, asking its Provider for the AdManager on each get
 * call.
 */
package me.bradazo.gui.route;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.bradazo.tools.ad.AdManager;

public final class RoutePresenter_Factory implements Factory<RoutePresenter> {
  private final Provider<AdManager> adManagerProvider;

  public RoutePresenter_Factory(Provider<AdManager> adManagerProvider) {
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public RoutePresenter get() {
    return newInstance(adManagerProvider.get());
  }

  public static RoutePresenter_Factory create(Provider<AdManager> adManagerProvider) {
    return new RoutePresenter_Factory(adManagerProvider);
  }

  /**
   * Static so callers holding an AdManager can build a presenter without a provider.
   */
  public static RoutePresenter newInstance(AdManager adManager) {
    return new RoutePresenter(adManager);
  }
}
