package me.bradazo.gui.route;

import dagger.hilt.internal.UnsafeCasts;

import me.bradazo.base.fragment.BaseConnectionFragment;

/**
 * Base for RouteFragment: injects it, BaseFragment's fields included, through its own injector.
 */
public abstract class Hilt_RouteFragment extends BaseConnectionFragment {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((RouteFragment_GeneratedInjector) this.generatedComponent()).injectRouteFragment(UnsafeCasts.<RouteFragment>unsafeCast(this));
    }
  }
}
