/*
 * Builds a NetworkProvider for Dagger from three stored providers: context, app settings and
 * host-selector interceptor. create only stores the providers. Each get reads all three in that
 * order and hands them to newInstance, which calls the constructor, so every get yields a new
 * NetworkProvider.
 */
package me.bradazo.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.bradazo.tools.AppSettings;

public final class NetworkProvider_Factory implements Factory<NetworkProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<HostSelectorInterceptor> hostSelectorInterceptorProvider;

  public NetworkProvider_Factory(Provider<Context> contextProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<HostSelectorInterceptor> hostSelectorInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.hostSelectorInterceptorProvider = hostSelectorInterceptorProvider;
  }

  @Override
  public NetworkProvider get() {
    // Providers are read at call time, not in the constructor, so no dependency is created until a
    // NetworkProvider is actually requested.
    return newInstance(contextProvider.get(), appSettingsProvider.get(), hostSelectorInterceptorProvider.get());
  }

  public static NetworkProvider_Factory create(Provider<Context> contextProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<HostSelectorInterceptor> hostSelectorInterceptorProvider) {
    return new NetworkProvider_Factory(contextProvider, appSettingsProvider, hostSelectorInterceptorProvider);
  }

  /**
   * Takes ready dependencies directly, so a caller that already holds them can build a
   * NetworkProvider without Provider wrappers.
   */
  public static NetworkProvider newInstance(Context context, AppSettings appSettings,
      HostSelectorInterceptor hostSelectorInterceptor) {
    return new NetworkProvider(context, appSettings, hostSelectorInterceptor);
  }
}
