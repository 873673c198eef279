/*
 * Hilt entry point on the fragment component. Hilt_BaseFragment.inject casts its component to this
 * interface to fill BaseFragment's fields.
 */
package me.bradazo.base.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BaseFragment_GeneratedInjector {
  void injectBaseFragment(BaseFragment baseFragment);
}
