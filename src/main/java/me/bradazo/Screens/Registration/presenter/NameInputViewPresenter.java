/*
 * Action the name-entry screen reports when a name is submitted.
 */
package me.bradazo.Screens.Registration.presenter;

public interface NameInputViewPresenter {
    void nameEntered(String name);
}
