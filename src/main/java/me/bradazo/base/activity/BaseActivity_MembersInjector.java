/*
 * Dagger members injector that fills the appSettings, networkProvider and logger fields of a
 * BaseActivity. injectMembers pulls one value from each provider per call, in that order, and
 * hands each to a static setter; the setters can also be called alone to set a single field
 * directly.
 */
package me.bradazo.base.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.bradazo.network.NetworkProvider;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.Logger;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<NetworkProvider> networkProvider;

  private final Provider<Logger> loggerProvider;

  public BaseActivity_MembersInjector(
      Provider<AppSettings> appSettingsProvider,
      Provider<NetworkProvider> networkProvider,
      Provider<Logger> loggerProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.networkProvider = networkProvider;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<AppSettings> appSettingsProvider,
      Provider<NetworkProvider> networkProvider,
      Provider<Logger> loggerProvider) {
    return new BaseActivity_MembersInjector(appSettingsProvider, networkProvider, loggerProvider);
  }

  /**
   * Each provider's get runs on every injection and nothing is cached here, so whether activities
   * share instances depends only on the providers passed in.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    injectAppSettings(instance, appSettingsProvider.get());
    injectNetworkProvider(instance, networkProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectAppSettings(BaseActivity instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectNetworkProvider(BaseActivity instance, NetworkProvider networkProvider) {
    instance.networkProvider = networkProvider;
  }

  public static void injectLogger(BaseActivity instance, Logger logger) {
    instance.logger = logger;
  }
}
