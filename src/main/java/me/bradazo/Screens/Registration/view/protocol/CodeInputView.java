/*
 * View callbacks for rejecting an entered code and offering phone-number help.
 */
package me.bradazo.Screens.Registration.view.protocol;

public interface CodeInputView {
    void showCodeInvalid();
    void showHelpWithPhone(String phone);
}
