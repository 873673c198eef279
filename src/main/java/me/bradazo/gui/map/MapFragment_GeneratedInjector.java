/*
 * Hilt entry point in the fragment component; Hilt_MapFragment.inject casts its component to this
 * and calls injectMapFragment once, guarded by its injected flag.
 */
package me.bradazo.gui.map;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MapFragment_GeneratedInjector {
  void injectMapFragment(MapFragment mapFragment);
}
