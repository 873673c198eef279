package me.bradazo.gui.adv;

import dagger.hilt.internal.UnsafeCasts;

import me.bradazo.base.fragment.BaseConnectionFragment;

/**
 * Base for FullscreenAdFragment: injects it, BaseFragment's fields included, through its own injector.
 */
public abstract class Hilt_FullscreenAdFragment extends BaseConnectionFragment {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((FullscreenAdFragment_GeneratedInjector) this.generatedComponent()).injectFullscreenAdFragment(UnsafeCasts.<FullscreenAdFragment>unsafeCast(this));
    }
  }
}
