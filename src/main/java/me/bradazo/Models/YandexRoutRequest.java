package me.bradazo.Models;

import java.util.ArrayList;

/**
 * The body of Yandex's routestats: the user, the zone and the route as [longitude, latitude]
 * points.
 */
public class YandexRoutRequest {
    public String id;
    public String zone_name;
    public boolean supports_forced_surge;
    public boolean skip_estimated_waiting;
    public ArrayList<double[]> route;
}
