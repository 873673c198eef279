/*
 * Carries a single LastRequest, set once at construction and only read afterwards.
 */
package me.bradazo.event;

import me.bradazo.Models.LastRequest;

public class LastRequestEvent {
    private LastRequest lastRequest;

    public LastRequestEvent(LastRequest lastRequest) {
        this.lastRequest = lastRequest;
    }

    public LastRequest getLastRequest() {
        return lastRequest;
    }
}
