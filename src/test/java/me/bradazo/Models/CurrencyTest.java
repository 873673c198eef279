/*
 * Checks how Currency formats amounts and parses codes with a few fixed values. Cents appear only
 * under one hundred, and the symbol goes before or after the amount depending on the currency.
 */
package me.bradazo.Models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

	@Test
	public void formatsCentsOnlyBelowOneHundredAndPlacesTheSymbol() {
		assertEquals("12,50 ₽", Currency.RUB.formattedString(12.5f));
		assertEquals("99 ₽", Currency.RUB.formattedString(99f));
		// 150.75 is at least one hundred, so its cents are dropped and it shows as 150, not
		// 150,75.
		assertEquals("150 ₽", Currency.RUB.formattedString(150.75f));
		assertEquals("$12,05", Currency.USD.formattedString(12.05f));
	}

	@Test
	public void parsesCodesAndYandexNamesAndKeepsUnknownOnes() {
		assertSame(Currency.EUR, Currency.parseString("eur"));
		assertSame(Currency.BYN, Currency.parseYandexString("р."));
		// CHF matches none of the named constants, yet parsing still yields a usable currency that
		// puts its code after the amount.
		assertEquals("3,50 CHF", Currency.parseString("CHF").formattedString(3.5f));
		// A currency built from "rub" with another symbol and formatter equals RUB, so equality
		// does not rest on those two.
		assertEquals(Currency.RUB, new Currency("rub", "x", money -> money));
	}
}
