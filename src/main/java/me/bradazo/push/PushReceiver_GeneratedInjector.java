/*
 * Hilt entry point in the service component through which PushReceiver receives field injection
 * via injectPushReceiver.
 */
package me.bradazo.push;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface PushReceiver_GeneratedInjector {
  void injectPushReceiver(PushReceiver pushReceiver);
}
