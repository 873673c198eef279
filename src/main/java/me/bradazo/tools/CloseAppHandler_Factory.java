/*
 * Builds CloseAppHandler for Dagger: it keeps three providers and, on each request, reads a
 * Context, a NetworkProvider and an AppSettings from them and passes them to the constructor in
 * that order.
 */
package me.bradazo.tools;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.bradazo.network.NetworkProvider;

public final class CloseAppHandler_Factory implements Factory<CloseAppHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkProvider> networkProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public CloseAppHandler_Factory(
      Provider<Context> contextProvider,
      Provider<NetworkProvider> networkProvider,
      Provider<AppSettings> appSettingsProvider) {
    this.contextProvider = contextProvider;
    this.networkProvider = networkProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public CloseAppHandler get() {
    // Calls each provider on every request and makes a new handler each time; this class keeps no
    // instance for reuse.
    return newInstance(contextProvider.get(), networkProvider.get(), appSettingsProvider.get());
  }

  public static CloseAppHandler_Factory create(
      Provider<Context> contextProvider,
      Provider<NetworkProvider> networkProvider,
      Provider<AppSettings> appSettingsProvider) {
    return new CloseAppHandler_Factory(
        contextProvider, networkProvider, appSettingsProvider);
  }

  /**
   * Builds the handler straight from the given values, without any providers.
   */
  public static CloseAppHandler newInstance(
      Context context, NetworkProvider networkProvider, AppSettings appSettings) {
    return new CloseAppHandler(context, networkProvider, appSettings);
  }
}
