/*
 * Dagger members injector that sets the appSettings field of a BaseFragment from a provider.
 * injectMembers calls the provider on each injection and passes the result to the static
 * injectAppSettings, which can also be used alone.
 */
package me.bradazo.base.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.bradazo.tools.AppSettings;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<AppSettings> appSettingsProvider;

  public BaseFragment_MembersInjector(Provider<AppSettings> appSettingsProvider) {
    this.appSettingsProvider = appSettingsProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<AppSettings> appSettingsProvider) {
    return new BaseFragment_MembersInjector(appSettingsProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectAppSettings(instance, appSettingsProvider.get());
  }

  public static void injectAppSettings(BaseFragment instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }
}
