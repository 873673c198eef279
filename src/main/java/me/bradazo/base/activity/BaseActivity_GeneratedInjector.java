/*
 * Hilt entry point on the activity component. Hilt_BaseActivity.inject casts its component to this
 * interface to fill BaseActivity's injected fields.
 */
package me.bradazo.base.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
