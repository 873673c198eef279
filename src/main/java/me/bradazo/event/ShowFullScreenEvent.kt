package me.bradazo.event

import me.bradazo.Models.PromoModel

/**
 * Asks the running main screen to show a fullscreen promo; the model may be null.
 */
class ShowFullScreenEvent(val promoModel: PromoModel?)
