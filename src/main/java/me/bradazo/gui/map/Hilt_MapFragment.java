package me.bradazo.gui.map;

import dagger.hilt.internal.UnsafeCasts;

import me.bradazo.base.fragment.BaseConnectionFragment;

/**
 * Base for MapFragment: injects it, BaseFragment's fields included, through its own injector.
 */
public abstract class Hilt_MapFragment extends BaseConnectionFragment {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MapFragment_GeneratedInjector) this.generatedComponent()).injectMapFragment(UnsafeCasts.<MapFragment>unsafeCast(this));
    }
  }
}
