/*
 * Builds Logger for Dagger: it keeps providers for a Context, a LocationCenter and an AppSettings
 * and, on each request, reads all three and passes them to the Logger constructor.
 */
package me.bradazo.tools;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.bradazo.core.LocationCenter;

public final class Logger_Factory implements Factory<Logger> {
  private final Provider<Context> contextProvider;

  private final Provider<LocationCenter> locationCenterProvider;

  private final Provider<AppSettings> settingsProvider;

  public Logger_Factory(
      Provider<Context> contextProvider,
      Provider<LocationCenter> locationCenterProvider,
      Provider<AppSettings> settingsProvider) {
    this.contextProvider = contextProvider;
    this.locationCenterProvider = locationCenterProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Logger get() {
    // Each call reads the providers again and returns a new Logger; nothing is cached in this
    // factory.
    return newInstance(contextProvider.get(), locationCenterProvider.get(), settingsProvider.get());
  }

  public static Logger_Factory create(
      Provider<Context> contextProvider,
      Provider<LocationCenter> locationCenterProvider,
      Provider<AppSettings> settingsProvider) {
    return new Logger_Factory(
        contextProvider, locationCenterProvider, settingsProvider);
  }

  /**
   * Builds a Logger from values the caller already has, without going through providers.
   */
  public static Logger newInstance(
      Context context, LocationCenter locationCenter, AppSettings appSettings) {
    return new Logger(context, locationCenter, appSettings);
  }
}
