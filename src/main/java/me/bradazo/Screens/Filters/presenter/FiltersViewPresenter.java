/*
 * Entry points the filters screen calls: build the list, then release it.
 */
package me.bradazo.Screens.Filters.presenter;

public interface FiltersViewPresenter {
    void init();
    void destroy();
}
