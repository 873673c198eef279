/*
 * Declares an empty model class with only a no-argument constructor.
 */
package me.bradazo.views.SearchView;

public class SearchModel {
    public SearchModel () {
    }
}
