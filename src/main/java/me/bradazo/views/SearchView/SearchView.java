/*
 * AppCompat search widget that pairs itself with a presenter. Each constructor creates a
 * SearchPresenter, stores this view in the presenter's public view field, and keeps the
 * presenter's view-facing interface. The view and presenter therefore reference each other, and
 * viewPresenter is the same object as presenter, because getViewPresenter returns this.
 */
package me.bradazo.views.SearchView;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends androidx.appcompat.widget.SearchView implements  SearchViewProtocol{

    private SearchPresenter presenter;
    private SearchViewPresenter viewPresenter;

    public SearchView(Context context) {
        super(context);
        this.presenter = new SearchPresenter();
        this.presenter.view = this;
        this.viewPresenter = this.presenter.getViewPresenter();


    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.presenter = new SearchPresenter();
        this.presenter.view = this;
        this.viewPresenter = this.presenter.getViewPresenter();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.presenter = new SearchPresenter();
        this.presenter.view = this;
        this.viewPresenter = this.presenter.getViewPresenter();
    }


}
