/*
 * Hilt entry point in the fragment component; Hilt_PromoListFragment.inject casts its component to
 * this and calls injectPromoListFragment at most once per instance.
 */
package me.bradazo.gui.promoList.list;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PromoListFragment_GeneratedInjector {
  void injectPromoListFragment(PromoListFragment promoListFragment);
}
