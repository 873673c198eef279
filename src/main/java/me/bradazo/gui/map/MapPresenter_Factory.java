/*
 * Dagger factory for MapPresenter: get() asks the provider for an AdManager on each call and
 * builds a new presenter with it, while create and newInstance offer the same construction
 * statically.
 */
package me.bradazo.gui.map;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.bradazo.tools.ad.AdManager;

public final class MapPresenter_Factory implements Factory<MapPresenter> {
  private final Provider<AdManager> adManagerProvider;

  public MapPresenter_Factory(Provider<AdManager> adManagerProvider) {
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public MapPresenter get() {
    return newInstance(adManagerProvider.get());
  }

  public static MapPresenter_Factory create(Provider<AdManager> adManagerProvider) {
    return new MapPresenter_Factory(adManagerProvider);
  }

  public static MapPresenter newInstance(AdManager adManager) {
    return new MapPresenter(adManager);
  }
}
