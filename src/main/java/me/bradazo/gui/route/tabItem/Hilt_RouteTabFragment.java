package me.bradazo.gui.route.tabItem;

import dagger.hilt.internal.UnsafeCasts;

import me.bradazo.base.fragment.BaseConnectionFragment;

/**
 * Base for RouteTabFragment: injects it, BaseFragment's fields included, through its own injector.
 */
public abstract class Hilt_RouteTabFragment extends BaseConnectionFragment {
  private boolean injected = false;

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((RouteTabFragment_GeneratedInjector) this.generatedComponent()).injectRouteTabFragment(UnsafeCasts.<RouteTabFragment>unsafeCast(this));
    }
  }
}
