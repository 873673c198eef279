package me.bradazo.Models;

import android.content.Context;

/**
 * A taxi class of the route screen's tabs: its key as the backend names it ("econom", "comfort")
 * and the title shown, from the string taxi_class_<key> when the app has one. A city's class in the
 * props' older city list ({"id", "name"}, read by Gson) has an id and a name and no key.
 */
public class TaxiClass {
    public int id;
    private final String path;
    private final String name;

    public TaxiClass(Context context, String path) {
        this.path = path;
        int id = context.getResources().getIdentifier("taxi_class_" + path, "string", context.getPackageName());
        this.name = id != 0 ? context.getString(id) : path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
