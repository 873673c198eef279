package me.bradazo.Views.SearchView;

/**
 * Holds no state yet.
 */
public class SearchModel {
    public SearchModel () {
    }
}
