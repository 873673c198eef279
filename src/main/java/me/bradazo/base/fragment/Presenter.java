/*
 * A presenter's link to its MvpView screen, given by attachView and given up by detachView.
 */
package me.bradazo.base.fragment;

public interface Presenter<T extends MvpView> {

    void attachView(T mvpView);

    void detachView();
}
