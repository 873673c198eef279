/*
 * Declares the single action the intro view forwards to its presenter.
 */
package me.bradazo.Screens.Intro.presenter;

public interface IntroViewPresenter {
    void startTapped();
}
