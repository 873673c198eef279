/*
 * Sets PushReceiver's three injected fields. injectMembers reads app settings, network provider
 * and logger from their providers, in that order, and assigns each one through a static helper.
 * The helpers write the package-private fields directly, which requires this class to share
 * PushReceiver's package, and they also let a caller set a single field with an instance it
 * already holds.
 */
package me.bradazo.push;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.bradazo.network.NetworkProvider;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.Logger;

public final class PushReceiver_MembersInjector implements MembersInjector<PushReceiver> {
  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<NetworkProvider> networkProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Only stores the providers, so no dependency is created until injectMembers runs.
   */
  public PushReceiver_MembersInjector(Provider<AppSettings> appSettingsProvider,
      Provider<NetworkProvider> networkProvider, Provider<Logger> loggerProvider) {
    this.appSettingsProvider = appSettingsProvider;
    this.networkProvider = networkProvider;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<PushReceiver> create(Provider<AppSettings> appSettingsProvider,
      Provider<NetworkProvider> networkProvider, Provider<Logger> loggerProvider) {
    return new PushReceiver_MembersInjector(appSettingsProvider, networkProvider, loggerProvider);
  }

  @Override
  public void injectMembers(PushReceiver instance) {
    // Each call reads the providers again, so injecting a second instance shares objects only if
    // the providers themselves return shared ones.
    injectAppSettings(instance, appSettingsProvider.get());
    injectNetworkProvider(instance, networkProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectAppSettings(PushReceiver instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectNetworkProvider(PushReceiver instance, NetworkProvider networkProvider) {
    instance.networkProvider = networkProvider;
  }

  public static void injectLogger(PushReceiver instance, Logger logger) {
    instance.logger = logger;
  }
}
