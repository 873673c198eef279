/*
 * Outcomes the registration model reports back to its presenter.
 */
package me.bradazo.Screens.Registration.presenter;

public interface RegistrationModelPresenter {
    void codeVerified(boolean correct);
    void nameChecked(boolean exists);
    void nameSent();
    void unknownError();
}
