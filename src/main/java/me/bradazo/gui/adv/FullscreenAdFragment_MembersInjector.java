/*
 * Fills a FullscreenAdFragment's injected fields from two providers. injectMembers first passes an
 * AppSettings value to the base fragment's injector, then sets the presenter field through
 * injectPresenter, which can also be called on its own.
 */
package me.bradazo.gui.adv;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.bradazo.base.fragment.BaseFragment_MembersInjector;
import me.bradazo.tools.AppSettings;

public final class FullscreenAdFragment_MembersInjector implements MembersInjector<FullscreenAdFragment> {
  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<FullscreenAdPresenter> presenterProvider;

  public FullscreenAdFragment_MembersInjector(Provider<AppSettings> appSettingsProvider,
      Provider<FullscreenAdPresenter> presenterProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FullscreenAdFragment> create(
      Provider<AppSettings> appSettingsProvider,
      Provider<FullscreenAdPresenter> presenterProvider) {
    return new FullscreenAdFragment_MembersInjector(appSettingsProvider, presenterProvider);
  }

  @Override
  public void injectMembers(FullscreenAdFragment instance) {
    // Each injection asks each provider for a value, so whether fragments share one instance
    // depends on how the provider is scoped.
    BaseFragment_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      FullscreenAdFragment instance, FullscreenAdPresenter presenter) {
    instance.presenter = presenter;
  }
}
