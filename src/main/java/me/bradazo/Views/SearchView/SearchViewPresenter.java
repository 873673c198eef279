package me.bradazo.Views.SearchView;

/**
 * Declares no methods yet.
 */
public interface SearchViewPresenter {
}
