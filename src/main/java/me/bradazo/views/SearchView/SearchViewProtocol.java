/*
 * Empty interface that SearchView implements so the presenter can reference it.
 */
package me.bradazo.views.SearchView;

public interface SearchViewProtocol {
}
