/*
 * Dagger factory for HostSelectorInterceptor, which needs no dependencies: create always returns
 * one shared factory, while get and newInstance build a new interceptor on every call.
 */
package me.bradazo.network;

import dagger.internal.Factory;

public final class HostSelectorInterceptor_Factory implements Factory<HostSelectorInterceptor> {
  @Override
  public HostSelectorInterceptor get() {
    return newInstance();
  }

  public static HostSelectorInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HostSelectorInterceptor newInstance() {
    return new HostSelectorInterceptor();
  }

  /**
   * The nested holder is initialised only when create first reads it, which gives lazy,
   * thread-safe creation of the single factory.
   */
  private static final class InstanceHolder {
    private static final HostSelectorInterceptor_Factory INSTANCE = new HostSelectorInterceptor_Factory();
  }
}
