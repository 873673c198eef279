/*
 * Dagger factory for CacheUtils: get asks the context provider for a Context on every call and
 * passes it to newInstance, so each call builds a new CacheUtils.
 */
package me.bradazo.db;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheUtils_Factory implements Factory<CacheUtils> {
  private final Provider<Context> contextProvider;

  public CacheUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheUtils get() {
    return newInstance(contextProvider.get());
  }

  public static CacheUtils_Factory create(Provider<Context> contextProvider) {
    return new CacheUtils_Factory(contextProvider);
  }

  public static CacheUtils newInstance(Context context) {
    return new CacheUtils(context);
  }
}
