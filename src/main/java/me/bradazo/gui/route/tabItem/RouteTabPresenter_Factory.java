/*
 * Dagger factory that builds a new RouteTabPresenter on each get() call, pulling an AdManager from
 * its provider and passing it to the presenter's constructor through newInstance.
 */
package me.bradazo.gui.route.tabItem;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.bradazo.tools.ad.AdManager;

public final class RouteTabPresenter_Factory implements Factory<RouteTabPresenter> {
  private final Provider<AdManager> adManagerProvider;

  public RouteTabPresenter_Factory(Provider<AdManager> adManagerProvider) {
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public RouteTabPresenter get() {
    return newInstance(adManagerProvider.get());
  }

  public static RouteTabPresenter_Factory create(Provider<AdManager> adManagerProvider) {
    return new RouteTabPresenter_Factory(adManagerProvider);
  }

  public static RouteTabPresenter newInstance(AdManager adManager) {
    return new RouteTabPresenter(adManager);
  }
}
