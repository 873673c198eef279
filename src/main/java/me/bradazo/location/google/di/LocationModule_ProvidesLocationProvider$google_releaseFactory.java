/*
 * Supplies a LocationProvider to Dagger. get pulls a Context from the stored provider and passes
 * it to the static method, which asks the LocationModule singleton for the provider and wraps the
 * result in Preconditions.
 */
package me.bradazo.location.google.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.bradazo.core.LocationProvider;

public final class LocationModule_ProvidesLocationProvider$google_releaseFactory
    implements Factory<LocationProvider> {
  private final Provider<Context> contextProvider;

  public LocationModule_ProvidesLocationProvider$google_releaseFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationProvider get() {
    return providesLocationProvider$google_release(contextProvider.get());
  }

  public static LocationModule_ProvidesLocationProvider$google_releaseFactory create(
      Provider<Context> contextProvider) {
    return new LocationModule_ProvidesLocationProvider$google_releaseFactory(contextProvider);
  }

  public static LocationProvider providesLocationProvider$google_release(Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so a null
    // LocationProvider never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(
        LocationModule.INSTANCE.providesLocationProvider$google_release(context));
  }
}
