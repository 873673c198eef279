/*
 * Injects a PromoListFragment's dependencies. injectMembers takes one AppSettings and one
 * PromoListPresenter from its providers. It passes the settings to the base fragment's injector
 * first, then writes the presenter field.
 */
package me.bradazo.gui.promoList.list;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.bradazo.base.fragment.BaseFragment_MembersInjector;
import me.bradazo.tools.AppSettings;

@SuppressWarnings({
		"KotlinInternal",
		"KotlinInternalInJava"
})
public final class PromoListFragment_MembersInjector implements MembersInjector<PromoListFragment> {
	private final Provider<AppSettings> appSettingsProvider;

	private final Provider<PromoListPresenter> presenterProvider;

	public PromoListFragment_MembersInjector(Provider<AppSettings> appSettingsProvider,
			Provider<PromoListPresenter> presenterProvider) {
		this.appSettingsProvider = appSettingsProvider;
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<PromoListFragment> create(
			Provider<AppSettings> appSettingsProvider, Provider<PromoListPresenter> presenterProvider) {
		return new PromoListFragment_MembersInjector(appSettingsProvider, presenterProvider);
	}

	// Assigns the public presenter field directly, so that field has to stay accessible from this
	// package.
	public static void injectPresenter(PromoListFragment instance, PromoListPresenter presenter) {
		instance.presenter = presenter;
	}

	@Override
	public void injectMembers(PromoListFragment instance) {
		BaseFragment_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
		injectPresenter(instance, presenterProvider.get());
	}
}
