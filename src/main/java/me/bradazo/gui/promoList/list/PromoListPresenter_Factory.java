/*
 * Creates PromoListPresenter instances for dependency injection. Each call to get() takes an
 * AdManager from the provider and builds a new presenter through newInstance. newInstance lets
 * callers construct one directly from an AdManager they already hold.
 */
package me.bradazo.gui.promoList.list;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.bradazo.tools.ad.AdManager;

public final class PromoListPresenter_Factory implements Factory<PromoListPresenter> {
	private final Provider<AdManager> adManagerProvider;

	public PromoListPresenter_Factory(Provider<AdManager> adManagerProvider) {
		this.adManagerProvider = adManagerProvider;
	}

	public static PromoListPresenter_Factory create(Provider<AdManager> adManagerProvider) {
		return new PromoListPresenter_Factory(adManagerProvider);
	}

	public static PromoListPresenter newInstance(AdManager adManager) {
		return new PromoListPresenter(adManager);
	}

	@Override
	public PromoListPresenter get() {
		return newInstance(adManagerProvider.get());
	}
}
