/*
 * Presenter that holds a public view reference and returns itself as view presenter.
 */
package me.bradazo.views.SearchView;

public class SearchPresenter implements SearchViewPresenter {
    public SearchViewProtocol view;



    public SearchViewPresenter getViewPresenter () {
        return this;
    }
}
