/*
 * Sets the logger, appSettings and closeAppHandler fields of MyApplication from three providers.
 * The static inject methods also let callers set one field at a time.
 */
package me.bradazo;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.bradazo.tools.AppSettings;
import me.bradazo.tools.CloseAppHandler;
import me.bradazo.tools.Logger;

public final class MyApplication_MembersInjector implements MembersInjector<MyApplication> {
  private final Provider<Logger> loggerProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<CloseAppHandler> closeAppHandlerProvider;

  public MyApplication_MembersInjector(Provider<Logger> loggerProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<CloseAppHandler> closeAppHandlerProvider) {
    this.loggerProvider = loggerProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.closeAppHandlerProvider = closeAppHandlerProvider;
  }

  public static MembersInjector<MyApplication> create(Provider<Logger> loggerProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<CloseAppHandler> closeAppHandlerProvider) {
    return new MyApplication_MembersInjector(loggerProvider, appSettingsProvider, closeAppHandlerProvider);
  }

  @Override
  public void injectMembers(MyApplication instance) {
    // Each provider is asked for a value on every injectMembers call, so whether instances are
    // shared depends on how each binding is scoped.
    injectLogger(instance, loggerProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
    injectCloseAppHandler(instance, closeAppHandlerProvider.get());
  }

  /**
   * Assigns the field directly, so it must stay visible to this class in the me.bradazo package.
   */
  public static void injectLogger(MyApplication instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectAppSettings(MyApplication instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectCloseAppHandler(MyApplication instance, CloseAppHandler closeAppHandler) {
    instance.closeAppHandler = closeAppHandler;
  }
}
