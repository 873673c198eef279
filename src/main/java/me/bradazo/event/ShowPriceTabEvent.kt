package me.bradazo.event

/**
 * Tells the tab of one taxi class that it is shown, so it loads its prices.
 */
class ShowPriceTabEvent(val classPath: String?, val priceParserId: Long)
