/*
 * Actions the code-entry screen reports to its presenter.
 */
package me.bradazo.Screens.Registration.presenter;

public interface CodeInputViewPresenter {
    void codeInputViewConnected();
    void resendCodeTapped();
    void codeEntered(String code);
}
