package me.bradazo.Models;

/**
 * The body of Yandex's nearestzone: the user and a [longitude, latitude] point.
 */
public class YandexZoneRequest {
    public String id;
    public double[] point;
}
