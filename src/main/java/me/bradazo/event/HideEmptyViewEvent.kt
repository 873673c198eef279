package me.bradazo.event

/**
 * A tab has prices to show, so the route screen's empty view goes.
 */
class HideEmptyViewEvent
