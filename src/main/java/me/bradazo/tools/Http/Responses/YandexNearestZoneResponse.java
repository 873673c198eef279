/*
 * Holds the nearest_zone string of a reply, named exactly like its JSON key.
 */
package me.bradazo.tools.Http.Responses;

public class YandexNearestZoneResponse {
    public String nearest_zone;
}
