/*
 * Hilt entry point on the fragment component. Hilt_FullscreenAdFragment.inject casts its component
 * to this interface to inject FullscreenAdFragment.
 */
package me.bradazo.gui.adv;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface FullscreenAdFragment_GeneratedInjector {
  void injectFullscreenAdFragment(FullscreenAdFragment fullscreenAdFragment);
}
