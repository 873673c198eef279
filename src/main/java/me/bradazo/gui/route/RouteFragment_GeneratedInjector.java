/*
 * Hilt entry point in the fragment component; Hilt_RouteFragment.inject casts its component to
 * this and calls injectRouteFragment once.
 */
package me.bradazo.gui.route;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RouteFragment_GeneratedInjector {
  void injectRouteFragment(RouteFragment routeFragment);
}
