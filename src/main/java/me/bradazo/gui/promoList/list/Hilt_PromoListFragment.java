package me.bradazo.gui.promoList.list;

import dagger.hilt.internal.UnsafeCasts;

import me.bradazo.base.fragment.BaseConnectionFragment;

/**
 * Base for PromoListFragment: injects it, BaseFragment's fields included, through its own injector.
 */
public abstract class Hilt_PromoListFragment extends BaseConnectionFragment {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((PromoListFragment_GeneratedInjector) this.generatedComponent()).injectPromoListFragment(UnsafeCasts.<PromoListFragment>unsafeCast(this));
    }
  }
}
