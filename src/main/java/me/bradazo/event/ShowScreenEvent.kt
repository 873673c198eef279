package me.bradazo.event

/**
 * Asks the running main screen to open the activity of the given class name.
 */
class ShowScreenEvent(val className: String?)
