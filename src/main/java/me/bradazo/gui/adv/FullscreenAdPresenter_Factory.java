/*
 * Builds FullscreenAdPresenter objects: get() pulls an AdManager from the stored provider on every
 * call and passes it to newInstance, so each get() returns a new presenter.
 */
package me.bradazo.gui.adv;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.bradazo.tools.ad.AdManager;

public final class FullscreenAdPresenter_Factory implements Factory<FullscreenAdPresenter> {
  private final Provider<AdManager> adManagerProvider;

  public FullscreenAdPresenter_Factory(Provider<AdManager> adManagerProvider) {
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public FullscreenAdPresenter get() {
    return newInstance(adManagerProvider.get());
  }

  /**
   * Same result as calling the constructor; create only wraps it.
   */
  public static FullscreenAdPresenter_Factory create(Provider<AdManager> adManagerProvider) {
    return new FullscreenAdPresenter_Factory(adManagerProvider);
  }

  /** Proxies {@link FullscreenAdPresenter#FullscreenAdPresenter(AdManager)}. */
  public static FullscreenAdPresenter newInstance(AdManager adManager) {
    return new FullscreenAdPresenter(adManager);
  }
}
