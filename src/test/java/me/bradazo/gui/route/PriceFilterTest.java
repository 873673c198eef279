package me.bradazo.gui.route;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import me.bradazo.Models.Money;
import me.bradazo.Models.PriceAnswerItem;
import me.bradazo.Models.TaxiApp;
import me.bradazo.gui.route.tabItem.RouteTabPresenter;
import me.bradazo.network.response.Price;

/**
 * The route's rule for prices far from the median of the partners' prices (Google's row left
 * out): a third of it or less is flagged minimal, over three times it is hidden.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PriceFilterTest {

	private static PriceAnswerItem item(String provider, float value) {
		Price price = new Price();
		price.setPrice(value);
		price.setMoney(Money.ANOTHER(value, "RUB"));
		TaxiApp app = new TaxiApp();
		app.setProvider(provider);
		return new PriceAnswerItem(price, app);
	}

	@Test
	public void farBelowTheMedianIsMinimalAndFarAboveIsHiddenExceptGoogle() {
		// Sorted as the route sorts them; the median of the five partners is 310.
		PriceAnswerItem cheap = item("indriver", 100), maxim = item("maxim", 300), yandex = item("yandex", 310),
				citymobil = item("citymobil", 320), dear = item("gett", 940), google = item("google", 5000);
		new RouteTabPresenter(null).applyPriceFilter(new ArrayList<>(List.of(cheap, maxim, yandex, citymobil, dear, google)));

		assertTrue(cheap.isMinimalPrice());
		assertFalse(cheap.isHidden());
		assertFalse(maxim.isMinimalPrice() || maxim.isHidden() || citymobil.isMinimalPrice() || citymobil.isHidden());
		assertTrue(dear.isHidden());
		assertFalse(google.isHidden());
	}

	@Test
	public void withFewerThanTwoPartnersTheFlagsStay() {
		PriceAnswerItem yandex = item("yandex", 100), google = item("google", 1000);
		yandex.setHidden(true);
		new RouteTabPresenter(null).applyPriceFilter(new ArrayList<>(List.of(yandex, google)));

		assertTrue(yandex.isHidden());
		assertFalse(google.isMinimalPrice());
	}
}
