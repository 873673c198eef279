/*
 * Wires Hilt into a Firebase messaging service. onCreate calls inject before super.onCreate, so
 * PushReceiver's fields are set before the service handles messages. The component manager is
 * created lazily under double-checked locking, and inject hands this service to
 * PushReceiver_GeneratedInjector at most once.
 */
package me.bradazo.push;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_PushReceiver extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public final ServiceComponentManager componentManager() {
    // The volatile field lets later calls skip the lock, and the second check inside the lock
    // stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    // The flag makes repeated inject calls no-ops, so fields are never assigned twice.
    if (!injected) {
      injected = true;
      ((PushReceiver_GeneratedInjector) generatedComponent()).injectPushReceiver(UnsafeCasts.<PushReceiver>unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection has to come before super.onCreate so the injected fields exist by the time message
    // and token callbacks run.
    inject();
    super.onCreate();
  }
}
