/*
 * Hilt entry point in the fragment component; Hilt_RouteTabFragment.inject casts its component to
 * this and calls injectRouteTabFragment at most once per instance.
 */
package me.bradazo.gui.route.tabItem;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RouteTabFragment_GeneratedInjector {
  void injectRouteTabFragment(RouteTabFragment routeTabFragment);
}
