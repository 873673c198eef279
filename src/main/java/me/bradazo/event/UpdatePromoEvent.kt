/*
 * Carries optional promo text and an optional promo button as one read-only event.
 */
package me.bradazo.event

import me.bradazo.Models.PromoButton

class UpdatePromoEvent(val promoEventText: String?, val promoButton: PromoButton?)
